// STAND-IN for the Facebook SDK's GraphUser: the stand-in account's id and names.
package com.facebook.model;

public class GraphUser {

  private final String id;
  private final String firstName;
  private final String lastName;

  public GraphUser(String id, String firstName, String lastName) {
    this.id = id;
    this.firstName = firstName;
    this.lastName = lastName;
  }

  public String getId() {
    return id;
  }

  public String getFirstName() {
    return firstName;
  }

  public String getLastName() {
    return lastName;
  }
}
