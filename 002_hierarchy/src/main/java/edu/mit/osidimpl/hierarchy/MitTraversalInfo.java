/*
 * Pairs one persistent node with a level number as a traversal result. The id, display name and
 * package-level node accessors throw HierarchyException when the node is null, while getLevel
 * still returns the stored level.
 */
package edu.mit.osidimpl.hierarchy;

import org.osid.hierarchy.HierarchyException;
import org.osid.hierarchy.TraversalInfo;
import org.osid.shared.Id;

public class MitTraversalInfo implements TraversalInfo {

	PersistentNode mPn;

	int mLevel;

	MitTraversalInfo(PersistentNode pn, int level) {
		mPn = pn;
		mLevel = level;
	}

	public Id getNodeId() throws HierarchyException {
		if(null == mPn) {
			throw new HierarchyException("Operation failed ");
		} else {
			return new UserNodeId(mPn.getUserNodeId());
		}
	}

	public int getLevel() throws HierarchyException {
		return mLevel;
	}

	public String getDisplayName() throws HierarchyException {
		if(null == mPn) {
			throw new HierarchyException("Operation failed ");
		} else {
			return mPn.getDisplayName();
		}
	}

	/**
	 * Package-level access to the wrapped node, failing the same way as the public getters when it
	 * is null.
	 */
	PersistentNode getPersistentNode() throws HierarchyException {
		if(null == mPn) {
			throw new HierarchyException("Operation failed ");
		} else {
			return mPn;
		}
	}

}
