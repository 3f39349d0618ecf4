package edu.mit.osidimpl.hierarchy;

import org.osid.shared.Id;

public class HierarchyId implements Id {
	// Hierarchy Id's are totally dependent on the underlying
	// representation of the hierarchy.  Here we chose to use
	// the same Hierarchy Identifier stored in the database
	private String mId;
	
	HierarchyId(String str) {
		mId = str;
	}

    public String      getIdString()  	throws org.osid.shared.SharedException {
		return mId;
	}
	
    /**
     * The argument is cast without a check, so an Id of another class throws ClassCastException.
     * Two null id strings compare equal.
     */
    public boolean     isEqual(org.osid.shared.Id id)  throws org.osid.shared.SharedException {
		HierarchyId tid = (HierarchyId) id;
		return (mId == null ? tid.mId == null : mId.equals(tid.mId));
	}
 
}
