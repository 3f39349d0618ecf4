/* Stands in for the OSID v2 definitions, which no registry serves: written from this project's callers. */
package org.osid;

public class OsidException extends Exception {
    public OsidException(String message) {
        super(message);
    }
}
