// STAND-IN for the Facebook SDK's Session (Facebook sign-in cannot be had here).
// It holds the stand-in account that whoever runs the app sets as Java system properties:
// facebook.id, facebook.token, facebook.firstName and facebook.lastName.
package com.facebook;

public class Session {

  private final String id;
  private final String accessToken;
  private final String firstName;
  private final String lastName;

  Session(String id, String accessToken, String firstName, String lastName) {
    this.id = id;
    this.accessToken = accessToken;
    this.firstName = firstName;
    this.lastName = lastName;
  }

  /** The account set by whoever runs the app, or null when none is set. */
  public static Session openFromSystemProperties() {
    String id = System.getProperty("facebook.id");
    String token = System.getProperty("facebook.token");
    if (id == null || token == null) {
      return null;
    }
    return new Session(id, token, System.getProperty("facebook.firstName", ""),
        System.getProperty("facebook.lastName", ""));
  }

  /**
   * Always true here; the SDK's Session is open only in an opened state.
   */
  public boolean isOpened() {
    return true;
  }

  public String getUserId() {
    return id;
  }

  public String getAccessToken() {
    return accessToken;
  }

  String getFirstName() {
    return firstName;
  }

  String getLastName() {
    return lastName;
  }
}
