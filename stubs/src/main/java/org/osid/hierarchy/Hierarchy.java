/* Stands in for the OSID v2 definitions, which no registry serves: written from this project's callers. */
package org.osid.hierarchy;

import org.osid.shared.Id;
import org.osid.shared.Type;
import org.osid.shared.TypeIterator;

public interface Hierarchy {
    Id getId() throws HierarchyException;

    String getDisplayName() throws HierarchyException;

    void updateDisplayName(String displayName) throws HierarchyException;

    String getDescription() throws HierarchyException;

    void updateDescription(String description) throws HierarchyException;

    boolean allowsMultipleParents() throws HierarchyException;

    boolean allowsRecursion() throws HierarchyException;

    void addNodeType(Type type) throws HierarchyException;

    void removeNodeType(Type type) throws HierarchyException;

    TypeIterator getNodeTypes() throws HierarchyException;

    Node createRootNode(Id nodeId, Type nodeType, String displayName, String description)
        throws HierarchyException;

    Node createNode(Id nodeId, Id parentId, Type type, String displayName, String description)
        throws HierarchyException;

    void deleteNode(Id nodeId) throws HierarchyException;

    Node getNode(Id nodeId) throws HierarchyException;

    NodeIterator getAllNodes() throws HierarchyException;

    NodeIterator getRootNodes() throws HierarchyException;

    TraversalInfoIterator traverse(Id startId, int mode, int direction, int levels)
        throws HierarchyException;
}
