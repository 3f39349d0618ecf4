package edu.mit.osidimpl.hierarchy;

import java.sql.Timestamp;
import java.util.HashSet;
import java.util.Objects;
import java.util.Set;

/**
 * Persists a Node
 */
public class PersistentNode {

    /**
     * Unique internal identifier of persistent object.
     */
    private Long mPrivateId;
    /**
     * The HierarchyId of the Node
     */
    private PersistentHierarchy mPHierarchy;
    /**
     *     the USER-DEFINED Identifier of the Node
     */
    private String mUserNodeId;
    /**
     * the displayName of the Node
     */
    private String mDisplayName;
    /**
     * the Description of the Node
     */
    private String mDescription;
    /**
     * the Node Type of the node
     */
    private PersistentNodeType mNodeType;
    /**
     * the Parents of a Node
     */
    private Set mParentSet;
    /**
     * the Children of a Node
     */
    private Set mChildrenSet;
    /**
     *     the timestamp for persistence caching
     */
    private Timestamp mSaved;
    /**
     * Whether this node is a root
     */
    private boolean mIsRoot;

    /**
     *      Constructor 
     */
    PersistentNode() {
    }

    /**
     * Constructor
     * @param h PersistentHierarchy
     * @param userId user defined ID
     * @param displayName display name 
     * @param description description
     * @param nodeType node type
     * @param isRoot true if this node is a root
     */
    PersistentNode(PersistentHierarchy h,
                   String userId,
                   String displayName,
                   String description,
                   PersistentNodeType nodeType,
                   boolean isRoot)
    { 
        mPHierarchy = h;
        mUserNodeId = userId;
        mDisplayName = displayName;
        mDescription = description;
        mNodeType = nodeType;
        mParentSet = null;
        mChildrenSet = null;
        mPrivateId = null;
        mSaved = null;
        mIsRoot = isRoot;
    }

    // Getters/setters
    /**
     *         Gets the private internal ID of the current Node
     * @return Internal Id
     */
    Long getPrivateId() {
        return mPrivateId;
    }

    /**
     * Package Private - never exposed by service
     * @param id Internal Id
     */
    void setPrivateId (Long id) {
        mPrivateId = id;
    }

    /**
     * Package Private - not in service interface
     * @return Hierarchy to which this node belongs
     */
    PersistentHierarchy getHierarchy() {
        return mPHierarchy;
    }
    /**
     * Set Hierarchy
     */
    void setHierarchy(PersistentHierarchy hierarchy) {
        mPHierarchy = hierarchy;
    }

    /**
     * Gets the User Node ID of the current Node
     * @return User ID of the current node
     */
    String getUserNodeId() {
        return mUserNodeId;
    }

    /**
     * Package Private - never exposed by service
     * @param userNodeId User ID
     */
    void setUserNodeId(String userNodeId) {
        mUserNodeId = userNodeId;
    }
    /**
     * Get DisplayName
     * Package Private - not in service interface
     * @return The human readable name that may be used for display
     */
    String getDisplayName() {
        return mDisplayName;
    }

    /**
     *     Set DisplayName
     * Package Private - never exposed by service
     * @param displayName Display Name
     */
    void setDisplayName(String displayName) {
        mDisplayName = displayName;
    }

    /**
     *     Get Description
     * Package Private - consistent with service
     * @return The node description
     */
    String getDescription() {
          return mDescription;
    }

    /**
     * Set Description
     * Package Private - never exposed by service
     * @param description The node description
     */
    void setDescription(String description) {
        mDescription = description;
    }

    /**
     * Return current nodes Node Type
     * @return Node Type of current node
     */
    PersistentNodeType getNodeType() {
        return mNodeType;
    }

    /**
     *     Set Node Type,
     * Package Private - never exposed by service
     * @param nodeType Node type to be set.
     */
    void setNodeType(PersistentNodeType nodeType) {
        mNodeType = nodeType;
    }

    /**
     * Determine the current node's Set of parents - can be 0 - many
     * @return Set of parent(s)
     */
    Set getParentSet() {
        return mParentSet;
    }
    
    /**
     *     Set the Parents of a current node
     * Package Private - never exposed by service
     * @param parentSet Set of parent(s)
     */    
    void setParentSet(Set parentSet) {
        mParentSet = parentSet;
    }
    
    /**
     *     Add a parent of a current node
     *	 TBD-Need to validate parent set
     *
     * @param pn Node to be added as parent.
     */  
    void addParent(PersistentNode pn) {
        if (null == mParentSet) {
            mParentSet =  new HashSet();
        }
            mParentSet.add(pn);
    }
    
    /**     
     *     Remove a parent of the current node
     *
     * @param pn Node to be removed as parent.
     * @return True if removed, False if not found
     */                                    
    boolean removeParent(PersistentNode pn) {
        return null != mParentSet && mParentSet.remove(pn);
    }

    /**
     * Returns true if the node is a root
     * @return true if the node is a root
     */
    boolean getIsRoot() {
        return mIsRoot;
    }

    /**
     * Package Private - never exposed by service
     * @param isRoot true if root
     */
    void setIsRoot(boolean isRoot) {
        mIsRoot = isRoot;
    }
    /**
     * Get Timestamp
     * Package Private - never exposed by service
     * @return Timestamp for persistence caching
     */
    Timestamp getSaved() {
        return mSaved;
    }

    /*
    Timestamp for persistence caching
    Package Private - never exposed by service
    */
    private void setSaved(Timestamp saved) {
        mSaved = saved;
    }

    

    /**
     * Returns true if this instance points to the same private
     * entity as the argument.
     * @param obj   Compare to this object
     * @return true if the objects represent the same Node, otherwise false
     */
    public boolean equals(Object obj) {
        boolean retval = false;
        if (!(obj instanceof PersistentNode)){
            return false;
        }
        
        PersistentNode other = (PersistentNode)obj;
        
        if (Objects.equals(this.getHierarchy().getPrivateId(), other.getHierarchy().getPrivateId())
                && Objects.equals(this.getUserNodeId(), other.getUserNodeId())) {
            retval = true;
        }
        return retval;
    }
    /**
     * Returns the hash code for this object.
     * Exception if either hierarchy or User ID are NULL
     * @return hash code for this object
     */
    public int hashCode() {
        int h1 = this.getHierarchy().getPrivateId().hashCode();
        int h2 = this.getUserNodeId().hashCode();
        return 29 * h1 + h2;
    }

}
