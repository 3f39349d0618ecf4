/* Stands in for the OSID v2 definitions, which no registry serves: written from this project's callers. */
package org.osid.hierarchy;

import org.osid.shared.Id;

public interface TraversalInfo {
    Id getNodeId() throws HierarchyException;

    String getDisplayName() throws HierarchyException;

    int getLevel() throws HierarchyException;
}
