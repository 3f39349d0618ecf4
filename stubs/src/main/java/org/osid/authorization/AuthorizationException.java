/* Stands in for the OSID v2 definitions, which no registry serves: written from this project's callers. */
package org.osid.authorization;

public class AuthorizationException extends org.osid.shared.SharedException {
    public AuthorizationException(String message) {
        super(message);
    }
}
