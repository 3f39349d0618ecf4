/* Stands in for the OSID v2 definitions, which no registry serves: written from this project's callers. */
package org.osid.hierarchy;

import org.osid.shared.Id;
import org.osid.shared.Type;

public interface Node {
    Id getId() throws HierarchyException;

    String getDisplayName() throws HierarchyException;

    void updateDisplayName(String displayName) throws HierarchyException;

    String getDescription() throws HierarchyException;

    void updateDescription(String description) throws HierarchyException;

    Type getType() throws HierarchyException;

    boolean isRoot() throws HierarchyException;

    boolean isLeaf() throws HierarchyException;

    NodeIterator getParents() throws HierarchyException;

    NodeIterator getChildren() throws HierarchyException;

    void addParent(Id nodeId) throws HierarchyException;

    void removeParent(Id parentId) throws HierarchyException;

    void changeParent(Id oldParentId, Id newParentId) throws HierarchyException;
}
