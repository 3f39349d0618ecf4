/*
 * A single-pass iterator over a Vector of Authorizations that reports the end as an
 * AuthorizationException.
 */
package edu.mit.osidimpl.authorization.shared;

import java.util.Iterator;
import java.util.Vector;

import org.osid.authorization.Authorization;
import org.osid.authorization.AuthorizationException;

/**
 * Iterates over a Vector of Authorizations.
 */
public class AuthorizationIterator implements org.osid.authorization.AuthorizationIterator {
  private Iterator iterator;

  public AuthorizationIterator(Vector authorizations) {
    // The iterator is taken once, here; if the Vector is changed afterwards, the fail-fast
    // iterator throws ConcurrentModificationException on the next call.
    iterator = authorizations.iterator();
  }

  public boolean hasNextAuthorization() throws AuthorizationException {
    return iterator.hasNext();
  }

  public Authorization nextAuthorization() throws AuthorizationException {
    if (!iterator.hasNext()) {
      throw new AuthorizationException("Iterator has no more elements ");
    }
    return (Authorization) iterator.next();
  }
}
