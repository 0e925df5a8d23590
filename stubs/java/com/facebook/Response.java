// STAND-IN for the Facebook SDK's Response; the app only receives it.
package com.facebook;

public class Response {
}
