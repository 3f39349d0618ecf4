/* Stands in for the OSID v2 definitions, which no registry serves: written from this project's callers. */
package org.osid.shared;

public class SharedException extends org.osid.OsidException {
    public SharedException(String message) {
        super(message);
    }
}
