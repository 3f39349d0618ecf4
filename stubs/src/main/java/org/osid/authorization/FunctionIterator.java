/* Stands in for the OSID v2 definitions, which no registry serves: written from this project's callers. */
package org.osid.authorization;

public interface FunctionIterator {
    boolean hasNextFunction() throws AuthorizationException;

    Function nextFunction() throws AuthorizationException;
}
