/* Stands in for the OSID v2 definitions, which no registry serves: written from this project's callers. */
package org.osid.hierarchy;

public class HierarchyException extends org.osid.shared.SharedException {
    public HierarchyException(String message) {
        super(message);
    }
}
