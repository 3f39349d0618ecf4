/* Stands in for the OSID v2 definitions, which no registry serves: written from this project's callers. */
package org.osid.hierarchy;

public interface TraversalInfoIterator {
    boolean hasNextTraversalInfo() throws HierarchyException;

    TraversalInfo nextTraversalInfo() throws HierarchyException;
}
