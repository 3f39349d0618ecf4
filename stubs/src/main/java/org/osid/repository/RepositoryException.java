/* Stands in for the OSID v2 definitions, which no registry serves: written from this project's callers. */
package org.osid.repository;

public class RepositoryException extends org.osid.shared.SharedException {
    public static final String NULL_ARGUMENT = "Null argument";
    public static final String OPERATION_FAILED = "Operation failed ";
    public static final String UNKNOWN_ID = "Unknown Id ";
    public static final String UNKNOWN_TYPE = "Unknown Type ";
    public static final String UNIMPLEMENTED = "Unimplemented method ";

    public RepositoryException(String message) {
        super(message);
    }
}
