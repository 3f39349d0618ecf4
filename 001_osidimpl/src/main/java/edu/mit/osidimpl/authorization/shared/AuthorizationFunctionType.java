/*
 * Lists the authorization function Types, with ANY as the one constant, in authority mit.edu and
 * domain authorization function.
 */
package edu.mit.osidimpl.authorization.shared;

import java.util.ArrayList;

import org.osid.shared.SharedException;
import org.osid.shared.Type;
import org.osid.shared.TypeIterator;

/**
 * The Types of the functions that this Authorization service knows.
 */
public enum AuthorizationFunctionType {
  ANY("any", "Any function");

  private Type type;

  AuthorizationFunctionType(String keyword, String description) {
    type = new Type("mit.edu", "authorization function", keyword, description) {};
  }

  public Type getType() {
    return type;
  }

  /**
   * Builds a fresh list from values() on each call, so any added constant is listed without
   * changing this method.
   */
  public static TypeIterator getTypes() throws SharedException {
    ArrayList types = new ArrayList();
    for (AuthorizationFunctionType t : values()) {
      types.add(t.getType());
    }
    return new edu.mit.osidimpl.shared.TypeIterator(types);
  }
}
