/* Stands in for the OSID v2 definitions, which no registry serves: written from this project's callers. */
package org.osid.filing;

public class FilingException extends org.osid.shared.SharedException {
    public FilingException(String message) {
        super(message);
    }
}
