package edu.mit.osidimpl.hierarchy;

import java.sql.Timestamp;
import java.util.HashSet;
import java.util.Set;

/** 
 *  Persists a New Hierarchy
 */
public class PersistentHierarchy {
    private String mDisplayName;
    private String mDescription;
    private String mId;
    private boolean mAllowsMultipleParents;
    private boolean mAllowsRecursion;
    private Set mAllNodesSet;
    private Set mRootNodesSet;
    private Set mNodeTypesSet;
    private Timestamp mSaved;
    private boolean mIsRecursive;

    /**
     * Constructor
     */
    PersistentHierarchy() {
    }

    /**
     * Constructor
     * @param displayName the name that can be used for display
     * @param description the description
     * @param allowsMultipleParents true if this hierarchy allows multiple parents
     * @param allowsRecursion true if this hierarchy allows recursion
     */
    PersistentHierarchy(String displayName, 
                        String description, 
                        boolean allowsMultipleParents, 
                        boolean allowsRecursion)
        {
            mDisplayName = displayName;
            mDescription = description;
            mAllowsMultipleParents = allowsMultipleParents;
            mAllowsRecursion = allowsRecursion;
            mIsRecursive = false;
        }

    /**
     * Return the private ID
     * Package Private - never exposed by service
     * @return the private Id
     */
    String getPrivateId() {
        return mId;
    };

    /**
     * Set the ID
     * Package Private - never exposed by service
     * @param id the hierarchy identifier
     */
    void setPrivateId (String id) {
        mId = id;
    }

    /**
     * Determine if recursion allowed
     * @return true if this hierarchy allows recursion
     */
    boolean getAllowsRecursion() {
        return mAllowsRecursion;
    }

    /**
     * Package Private - never exposed by service
     * @param allowsRecursion true if this hierarchy allows recursion
     */
    void setAllowsRecursion(boolean allowsRecursion) {
        mAllowsRecursion = allowsRecursion;
    }

    /**
     * Determine if node may have multiple parents
     * @return true if node may have multiple parents
     */
    boolean getAllowsMultipleParents() {
       return mAllowsMultipleParents;
    }

    /**
     * Package Private - never exposed by service
     * @param allowsMultipleParents true if node may have multiple parents
     */
    void setAllowsMultipleParents(boolean allowsMultipleParents) {
       mAllowsMultipleParents = allowsMultipleParents;
    }

    /**
     * Get DisplayName
     * Package Private - not in service interface
     * @return the human readable name that may be used for display
     */
    String getDisplayName() {
        return mDisplayName;
    }

    /**
     * Set DisplayName
     * Package Private - never exposed by service
     * @param displayName the human readable name
     */
    void setDisplayName(String displayName) {
        mDisplayName = displayName;
    }

    /**
     * Get Description
     * Package Private - consistent with service
     * @return the hierarchy description
     */
    String getDescription() {
        return mDescription;
    }

    /**
     * Set Description
     * Package Private - never exposed by service
     * @param description the hierarchy description
     */
    void setDescription(String description) {
        mDescription = description;
    }

    /**
     * Get Node Type set
     * Package Private - never exposed by service
     * @return the set of node types ('kinds of nodes') belonging to this hierarchy
     */
    Set getNodeTypesSet() {
        if (null == mNodeTypesSet) {
            mNodeTypesSet = new HashSet();
        }
        return mNodeTypesSet;
    }

    /**
     * Set Node Type set
     * Package Private - never exposed by service
     * @param nodeTypesSet  the set of node types ('kinds of nodes') belonging to this hierarchy
     */
    void setNodeTypesSet(Set nodeTypesSet) {
        mNodeTypesSet = nodeTypesSet;
    }

    /**
     * Package Private - never exposed by service
     * @param pnt  the nodeType to add to this hierarchy
     */
    void addNodeType(PersistentNodeType pnt) {
        getNodeTypesSet().add(pnt);
    }

    /**
     * Package Private - never exposed by service.
     * @param pnt The nodeType to delete from this hierarchy
     */
    void removeNodeType(PersistentNodeType pnt) {
        getNodeTypesSet().remove(pnt);
    }

    private Timestamp getSaved() {
        return mSaved;
    }

    private void setSaved(Timestamp saved) {
        mSaved = saved;
    }

    /**
     * Package Private - never exposed by service;
     * Returns true if this hierarcy has a recursive relationship
     * @return true if this hierarcy has a recursive relationship
     */
    boolean getIsRecursive() {
        return mIsRecursive;
    }

    /**
     * Package Private - never exposed by service;
     * Sets whether this hierarcy has a recursive relationship
     * @param isRecursive true if this hierarcy has a recursive relationship
     */
    void setIsRecursive(boolean isRecursive) {
        mIsRecursive = isRecursive;
    }
}
