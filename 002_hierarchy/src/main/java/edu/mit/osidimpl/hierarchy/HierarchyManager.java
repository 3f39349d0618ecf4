/*
 * Serves OSID hierarchy requests by storing hierarchies in a database through Hibernate.
 * getHierarchy, deleteHierarchy, createHierarchy and getHierarchies each take the calling thread's
 * session from HibernateHelper, do their work inside one transaction, and close that session
 * before returning, so no session survives between calls. Found hierarchies are wrapped in
 * MitHierarchy objects, and new ones are saved from a PersistentHierarchy together with
 * PersistentNodeType rows that are reused by TypeKey. Configuration and context are only stored,
 * and the context is handed back by getOsidContext.
 */
package edu.mit.osidimpl.hierarchy;

import java.util.HashSet;
import java.util.Set;

import net.sf.hibernate.HibernateException;
import net.sf.hibernate.Session;
import net.sf.hibernate.Transaction;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.osid.hierarchy.HierarchyException;
import org.osid.hierarchy.HierarchyIterator;

public class HierarchyManager implements org.osid.hierarchy.HierarchyManager {
	private java.util.Properties mConfig;
	private org.osid.OsidContext mContext;
	private static Log mLog = LogFactory.getLog(HierarchyManager.class);

	/** Constructor.
	 */ 
	public HierarchyManager() { }
  

    public void 					assignConfiguration(java.util.Properties configuration) throws org.osid.OsidException 
	{
		mConfig = configuration;
	}
	
    public void 					assignOsidContext(org.osid.OsidContext context) throws org.osid.OsidException
	{
		mContext = context;
	}

    public org.osid.hierarchy.Hierarchy     getHierarchy(org.osid.shared.Id hierarchyId) 
										throws org.osid.hierarchy.HierarchyException
	{
		Session s = null;
    Transaction t = null;
    String hs = null;
		try {
    	hs = hierarchyId.getIdString();
		} catch (org.osid.shared.SharedException se) {
			mLog.error("Failed to get String from Hierarchy ID", se);
			// The SharedException is logged here and replaced by a HierarchyException carrying
			// only a generic message.
			throw new HierarchyException("Unknown Id ");
		}
		// At this point we have the Hierarchy ID converted to String
		
		PersistentHierarchy ph = null;
    try {
    	// Session retrieval happens here
    	
   		s = HibernateHelper.currentSession();
    	t = s.beginTransaction();
    	ph = (PersistentHierarchy) s.get(PersistentHierarchy.class, hs);
    	
    	t.commit();
    	// Clearing t after commit stops the finally block from rolling back a transaction that has
    	// already been committed.
    	t = null;
    } catch (HibernateException he) {
		mLog.error("Failed to restore persistent hierarchy:" + hs, he);
		throw new HierarchyException("Operation failed ");		
    } finally {
	    if (null != t) {
				try { t.rollback();  t = null; } catch (Exception e) { }
	    }
	    if (null != s) {
				// closeSession also clears the ThreadLocal, so the next call on this thread opens
				// a fresh session.
				try { HibernateHelper.closeSession(); } catch (Exception e) { }
	    }
    }

		// s.get returns null when no row has this key, so an unknown id becomes a
		// HierarchyException here rather than a null return.
		if (null == ph) {
			if (mLog.isInfoEnabled()) {
				mLog.info("Never found hierarchy with ID=" + hs);
			}
			throw new HierarchyException("Unknown Id ");
		}
		

		return new MitHierarchy(ph);
	}

    public void     			deleteHierarchy(org.osid.shared.Id hierarchyId) 
										throws org.osid.hierarchy.HierarchyException
    {
		Session s = null;
    Transaction t = null;
    String hs = null;

    try {
    	hs = hierarchyId.getIdString();
		} catch (org.osid.shared.SharedException se) {
			throw new HierarchyException("Unknown Id ");
		}
		// At this point we have the Hierarchy ID converted to String
		try {
   		s = HibernateHelper.currentSession();
    	t = s.beginTransaction();
    	PersistentHierarchy ph = 
    		(PersistentHierarchy) s.get(PersistentHierarchy.class, hs);
			// This HierarchyException is not a HibernateException, so it skips the catch below;
			// because t is still set, the finally block rolls back the open transaction.
			if (null == ph) {
				mLog.error("Can't find Hierarchy: " + hs);
				throw new HierarchyException("Unknown Id ");
			}
			s.delete(ph);			
    	t.commit();
    	t = null;
    	if (mLog.isInfoEnabled()) {
    		mLog.info("Hierarchy deleted:" + hs);
    	}
    } catch (HibernateException he) {
		mLog.error("Delete Hierarchy failed", he);
		throw new HierarchyException("Operation failed ");		
    } finally {
	    if (null != t) {
				try { t.rollback(); } catch (Exception e) { }
	    }
	    if (null != s) {
				try { HibernateHelper.closeSession(); } catch (Exception e) { }
	    }
    }
	}	

    public org.osid.hierarchy.Hierarchy createHierarchy(String displayName, 
                                                      org.osid.shared.Type[] nodeTypes, 
                                                      String description, 
                                                      boolean allowsMultipleParents,
                                                      boolean allowsRecursion)
            throws org.osid.hierarchy.HierarchyException
   {
	   	Set/*PersistentNodeType*/ pnt;

	   	// Marshall the Hierarchy and save it.
			PersistentHierarchy ph = new PersistentHierarchy(displayName, description, 
						allowsMultipleParents, allowsRecursion);
			MitHierarchy h = new MitHierarchy(ph);

	   	// get a session, start a transaction, save the parts
			Session s = null;
    	Transaction t = null;
    	try {
   			s = HibernateHelper.currentSession();
    		t = s.beginTransaction();

    		// A null array skips node type handling and leaves ph's node type set as the
    		// constructor made it; an empty array sets an empty set.
    		if (null != nodeTypes) {
    			pnt = new HashSet/*PersistentNodeType*/();
    			for (int i=0; i<nodeTypes.length; i++) {
	    			// Only authority, domain and keyword form the key, so two types that differ
	    			// only in description resolve to the same PersistentNodeType. A repeated type
	    			// gets the instance this session already holds, so it lands in the set once.
	    			TypeKey mytk = new TypeKey( 
  	  					nodeTypes[i].getAuthority(), 
  	  					nodeTypes[i].getDomain(), 
              nodeTypes[i].getKeyword() );

  					PersistentNodeType tpnt = 
  								findOrMakePersistentNodeType(mytk, nodeTypes[i].getDescription(), s);  
  					pnt.add(tpnt);		
    			}
    			ph.setNodeTypesSet(pnt);
    		} else {
    			pnt = null;
    		}  		

    		s.save(ph);
    		// The hierarchy and its node types commit together; if anything fails, the catch rolls
    		// back the transaction, since t is not cleared here.
    		t.commit();

	    	if (mLog.isInfoEnabled()) {
					mLog.info("Hierarchy created:" + ph.getPrivateId());
	    	}
    	} catch (HibernateException he) {
	    	if (null != t) {
	    		try { t.rollback(); } catch (HibernateException hex) {};
	    	}
				throw new HierarchyException("Operation failed ");		    		
    	} finally {
				// Called unconditionally, because closeSession does nothing when the thread has no
				// session.
				try { HibernateHelper.closeSession(); } catch (HibernateException hex) {};
    	}
    	return h;
    }

	public boolean				supportsMaintenance()
			  				throws HierarchyException
	{
		return true;
	}

	public void					osidVersion_2_0()
            			throws org.osid.OsidException {		
	}
	
	public org.osid.OsidContext	getOsidContext()
			throws org.osid.OsidException
	{
		return mContext;
	}


    public HierarchyIterator getHierarchies() 
										throws org.osid.hierarchy.HierarchyException
	{
		Session s = null;
    Transaction t = null;
      
    java.util.Iterator/*PersistentHierarchy*/ it = null;
    try {
   		s = HibernateHelper.currentSession();
    	t = s.beginTransaction();

    	java.util.List/*PersistentHierarchy*/ li = 
	      		s.find("FROM PersistentHierarchy");
			it = li.listIterator();    	
    	t.commit();
    	t = null;
    } catch (HibernateException he) {
			mLog.error("Failed to obtain hierarchy iterator", he);
			throw new HierarchyException("Operation failed ");		
    } finally {
	    if (null != t) {
				try { t.rollback();  } catch (Exception e) { }
	    }
	    if (null != s) {
				try { HibernateHelper.closeSession(); } catch (Exception e) { }
	    }
    }
	
    return new MitHierarchyIterator(it);
	}


  /** Finds if it exist (or creates if if it doesn't) a persistent NodeType
   * 	for a particular TypeKey in the database using the Session provided.
   *  @param 	tk NodeType/TypekKey to be created/found.
   *	@param	sess Session to use for the operation.
   *	@return Persistent NodeType that just got created/found.
   *	@throws HibernateException on any failure
   */
	private PersistentNodeType findOrMakePersistentNodeType(TypeKey tk, 
						String desc, Session sess) 
			throws HibernateException 
	{
		PersistentNodeType pnt = null;

		try {   		
			// An existing row is reused as is, and its stored description is kept while desc is
			// ignored; desc only sets the description of a new node type. save is called in both
			// cases.
			pnt = (PersistentNodeType) sess.get(PersistentNodeType.class, tk);
			if (null == pnt) {
				pnt = new PersistentNodeType(tk, desc);
			}
   		sess.save(pnt);
   		return pnt;
		} catch (HibernateException e) {
			mLog.error("Failed to get/save NodeType: " + tk, e);
			// Rethrowing lets createHierarchy's catch roll back the whole transaction, including
			// the hierarchy and any node types saved before this one.
			throw e;
		}
	}

	
}
