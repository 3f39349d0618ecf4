package edu.mit.osidimpl.authorization.shared;

import org.osid.shared.Type;

/**
 * The Types of the qualifiers that this Authorization service knows.
 */
public enum AuthorizationQualifierType {
  ANY("any", "Any qualifier");

  private Type type;

  AuthorizationQualifierType(String keyword, String description) {
    type = new Type("mit.edu", "authorization qualifier", keyword, description) {};
  }

  public Type getType() {
    return type;
  }
}
