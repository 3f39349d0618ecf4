/* Stands in for the OSID v2 definitions, which no registry serves: written from this project's callers. */
package org.osid.hierarchy;

public interface NodeIterator {
    boolean hasNextNode() throws HierarchyException;

    Node nextNode() throws HierarchyException;
}
