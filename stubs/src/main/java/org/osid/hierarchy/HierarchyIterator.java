/* Stands in for the OSID v2 definitions, which no registry serves: written from this project's callers. */
package org.osid.hierarchy;

public interface HierarchyIterator {
    boolean hasNextHierarchy() throws HierarchyException;

    Hierarchy nextHierarchy() throws HierarchyException;
}
