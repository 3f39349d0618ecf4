/*
 * A single-pass iterator over a Vector of Functions that raises AuthorizationException once the
 * elements run out.
 */
package edu.mit.osidimpl.authorization.shared;

import java.util.Iterator;
import java.util.Vector;

import org.osid.authorization.AuthorizationException;
import org.osid.authorization.Function;

/**
 * Iterates over a Vector of Functions.
 */
public class FunctionIterator implements org.osid.authorization.FunctionIterator {
  private Iterator iterator;

  public FunctionIterator(Vector functions) {
    iterator = functions.iterator();
  }

  public boolean hasNextFunction() throws AuthorizationException {
    return iterator.hasNext();
  }

  public Function nextFunction() throws AuthorizationException {
    if (!iterator.hasNext()) {
      throw new AuthorizationException("Iterator has no more elements ");
    }
    // A Vector element that is not a Function fails here with ClassCastException, not when the
    // iterator is built.
    return (Function) iterator.next();
  }
}
