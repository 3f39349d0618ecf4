package edu.mit.osidimpl.hierarchy;

import org.osid.shared.Type;

/**
 * The Type of a Node, built either from a persisted node type or from
 * its authority, domain, keyword and optional description.
 */
public class NodeType 
    extends Type {
    NodeType (PersistentNodeType pnode) {
        super (pnode.getTypeKey().getAuthority(),
               pnode.getTypeKey().getDomain(),
               pnode.getTypeKey().getKeyword(),
               pnode.getDescription());
    }
    public NodeType(String auth, String dom, String key, String desc) {
        super (auth, dom, key, desc);
    }
    public NodeType(String auth, String dom, String key) {
        super (auth, dom, key);
    }
}
