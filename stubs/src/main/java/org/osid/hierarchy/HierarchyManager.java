/* Stands in for the OSID v2 definitions, which no registry serves: written from this project's callers. */
package org.osid.hierarchy;

import org.osid.shared.Id;
import org.osid.shared.Type;

public interface HierarchyManager extends org.osid.OsidManager {
    Hierarchy createHierarchy(String displayName, Type[] nodeTypes, String description,
                              boolean allowsMultipleParents, boolean allowsRecursion)
        throws HierarchyException;

    Hierarchy getHierarchy(Id hierarchyId) throws HierarchyException;

    HierarchyIterator getHierarchies() throws HierarchyException;

    void deleteHierarchy(Id hierarchyId) throws HierarchyException;

    boolean supportsMaintenance() throws HierarchyException;
}
