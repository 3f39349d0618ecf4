package edu.mit.osidimpl.hierarchy;

import java.util.List;
import java.util.Set;

import net.sf.hibernate.HibernateException;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.osid.hierarchy.Hierarchy;
import org.osid.hierarchy.HierarchyException;
import org.osid.hierarchy.Node;
import org.osid.hierarchy.NodeIterator;
import org.osid.shared.Id;
import org.osid.shared.SharedException;
import org.osid.shared.Type;
import org.osid.shared.TypeIterator;

/**
 * Hierarchy backed by a PersistentHierarchy. Each method that writes or queries opens its own
 * session and transaction, locks mPh, and commits. Every failure reaches the caller as a
 * HierarchyException with a short message; the details go to the log.
 */
public class MitHierarchy implements Hierarchy {

	
	/**
	 * The getters read this object directly without opening a session, so they return whatever was
	 * last loaded or set on this instance.
	 */
	private PersistentHierarchy mPh;
	private static Log mLog = LogFactory.getLog(MitHierarchy.class);

	/**
	 * isolate this from the client, so no one can
	 * directly instantiate this, they should use
	 * the HierarchyManager, which will handle
	 * updading object stores, etc.
	 * @param ph PersistentHierarcrhy to build MitHierarchy around
	 */
	MitHierarchy(PersistentHierarchy ph) {
		mPh = ph;
	}
	/**
	 * @param displayName String to get displayName
	 * @throws HierarchyException If for some reason, we cannot
	 * update the display name
	 */
	public void updateDisplayName(String displayName) throws HierarchyException {
		// Rejected before a session is opened, so there is nothing to roll back or close.
		if (null == displayName) {
			mLog.error("Null argument to UpdateDisplayName Hierarchy:" + mPh.getPrivateId());
			throw new HierarchyException("Null argument");
		}
		net.sf.hibernate.Session s = null;
		net.sf.hibernate.Transaction t = null;
		try { 
			s = HibernateHelper.currentSession();
			t = s.beginTransaction();
			// UPGRADE reattaches mPh to the current session and takes a write lock on its row, so
			// the setter's change is flushed at commit and concurrent writers wait for it.
			s.lock(mPh, net.sf.hibernate.LockMode.UPGRADE);
			mPh.setDisplayName(displayName );
			t.commit();
			// Clearing t marks the commit as done. The finally block rolls back only while t is
			// still set, which happens only when an exception cut the try short.
			t = null;
		} catch (HibernateException he) {
			mLog.error("Failed to Update DisplayName, Hierarchy: " + mPh.getPrivateId(), he);
			throw new HierarchyException("Operation failed ");
		}
		catch (Throwable th ) {
			if (th instanceof HierarchyException)
				throw (HierarchyException) th;
			else {
			mLog.error("Throwable error", th);
			throw new HierarchyException("Operation failed ");
			}
		}
		finally {
			if (null != t) {
				// Rollback and close failures are swallowed so they cannot replace the exception
				// already on its way out.
				try {t.rollback();} catch (Throwable th2) {}
			}
			if (null != s) {
				try { HibernateHelper.closeSession();} catch (Throwable th2) {}
			}
		}
		
	}
	/**
	 * @return String Displayname of this Hierarchy
	 * @throws HierarchyException Thrown if we are prevented from retrieving 
	 * the display name
	 */
	public String getDisplayName() throws HierarchyException {
		return mPh.getDisplayName();
	}
	/**
	 * @param description String to describe this Hierarchy
	 * @throws HierarchyException If there is a problem updating this 
	 * Hierarchy description
	 */
	public void updateDescription(String description)
		throws HierarchyException {
		if (null == description) {
			mLog.error("Null argument to UpdateDescription Hierarchy:" + mPh.getPrivateId());
			throw new HierarchyException("Null argument");
		}
		net.sf.hibernate.Session s = null;
		net.sf.hibernate.Transaction t = null;
		try { 
			s = HibernateHelper.currentSession();
			t = s.beginTransaction();
			s.lock(mPh, net.sf.hibernate.LockMode.UPGRADE);
			mPh.setDescription(description );
			t.commit();
			t = null;
		} catch (HibernateException he) {
			mLog.error("Failed to Update Description, Hierarchy: " + mPh.getPrivateId(), he);
			throw new HierarchyException("Operation failed ");
		}
		catch (Throwable th ) {
			if (th instanceof HierarchyException)
				throw (HierarchyException) th;
			else {
			mLog.error("Throwable error", th);
			throw new HierarchyException("Operation failed ");
			}
		}
		finally {
			if (null != t) {
				try {t.rollback();} catch (Throwable th2) {}
			}
			if (null != s) {
				try { HibernateHelper.closeSession();} catch (Throwable th2) {}
			}
		}
	}
	/**
	 * @return String describing this Hierarchy
	 * @throws HierarchyException if we are
	 * prevented from retrieving the description -
	 * should never happen
	 */
	public String getDescription() throws HierarchyException {
		return mPh.getDescription();
	}
	/**
	 * @param type Type to remove from the list of Node Types allowed for Nodes 
	 * in the Hierarchy
	 * @throws HierarchyException Thrown if the Node Type was never added
	 * or if the NodeType is still in use by a Node
	 */
	public void removeNodeType(Type type) throws HierarchyException {
		TypeKey tk = new TypeKey( type.getAuthority(), type.getDomain(),
				type.getKeyword());
		PersistentNodeType pnt = new PersistentNodeType(tk, type.getDescription());
		net.sf.hibernate.Session s = null;
		net.sf.hibernate.Transaction t = null;
		// The check runs against mPh's loaded set before any session is opened, so an unknown type
		// fails without touching the database.
		if (!mPh.getNodeTypesSet().contains(pnt)) {
			mLog.error("Nonexistant Node Type:" + type.toString());
			throw new HierarchyException("NodeType has never been added ");
		}
		try {
			s = HibernateHelper.currentSession();
			t = s.beginTransaction();
			s.lock(mPh, net.sf.hibernate.LockMode.READ);
			// Only a Node of this type in this hierarchy blocks the removal.
			List ls  = s.find("from PersistentNode as n where " +
					"n.nodeType.typeKey.authority=? and n.nodeType.typeKey.domain=? and " +
					"n.nodeType.typeKey.keyword=? and n.hierarchy.privateId=?",
					new Object[] {tk.getAuthority(), tk.getDomain(), tk.getKeyword(), mPh.getPrivateId()},
					new net.sf.hibernate.type.Type[] {net.sf.hibernate.Hibernate.STRING,
							net.sf.hibernate.Hibernate.STRING, 
							net.sf.hibernate.Hibernate.STRING,
							net.sf.hibernate.Hibernate.STRING});
			// A null result and an empty result both count as "unused".
			if (null == ls || ls.isEmpty()) {
				mPh.removeNodeType(pnt);
			}
			else {
				mLog.error("NodeType in Use: " + type.toString());
				throw new HierarchyException("Cannot remove NodeType referenced by a Node ");
			}			 
			t.commit();
			t = null;
		} catch (HibernateException he) {
			mLog.error("Failed to remove Node Type: " + type.toString(),he);
			throw new HierarchyException("Operation failed ");
			
		}
		catch (Throwable th) {
			// HierarchyExceptions raised inside the try, such as the in-use error, are passed
			// through unchanged so their specific message reaches the caller.
			if (th instanceof HierarchyException)
				throw (HierarchyException)th;
			else {
				mLog.error("Throwable error", th);
				throw new HierarchyException("Operation failed ");
			}
		}
		finally {
			if (null != t) {
				try { t.rollback();} catch (Throwable th2) {}
			}
			if (null != s) {
				try {HibernateHelper.closeSession();} catch (Throwable th2) {}
			}
		}
	}
	
	/**
	 * @param type Type to be added tothe Hierarchy
	 * @throws HierarchyException Thrown if the Type is already added 
	 */
	public void addNodeType(Type type) throws HierarchyException {
		TypeKey tk = new TypeKey( type.getAuthority(), type.getDomain(),
										type.getKeyword());
		PersistentNodeType pnt = new PersistentNodeType(tk, type.getDescription());
		net.sf.hibernate.Session s = null;
		net.sf.hibernate.Transaction t = null;
		try {
			s = HibernateHelper.currentSession();
			t = s.beginTransaction();
			s.lock(mPh, net.sf.hibernate.LockMode.READ);
			// An already stored type with the same key is reused, so one type row can be shared by
			// several hierarchies. Only a key that is not yet stored gets saved.
			pnt = (PersistentNodeType) s.get(PersistentNodeType.class, tk);
			if (null == pnt) {
				pnt = new PersistentNodeType(tk, type.getDescription());
				s.save(pnt);
			}
			else if (mPh.getNodeTypesSet().contains(pnt)) {
				mLog.error("NodeType already added: " + type.toString());
				throw new HierarchyException("Object already added ");
			}
			mPh.addNodeType(pnt);
			t.commit();
			t = null;
		} catch (HibernateException he) {
			mLog.error("Failed to Add Node type: " + type, he);
			throw new HierarchyException("Operation failed ");
		}
		catch (Throwable th) {
			if (th instanceof HierarchyException)
				throw (HierarchyException) th;
			else {
				mLog.error("Throwable error", th);
				throw new HierarchyException("Operation failed ");
			}
				
		}
		finally {
			if (null != t) {
				try {t.rollback();} catch (Throwable th2) {}
			}
			if (null != s) {
				try {HibernateHelper.closeSession();} catch (Throwable th2) {}
			}
		}
	}
	/**
	 * @param nodeId Id of the Node to be deleted
	 * @throws HierarchyException Thrown if there is no such Node, or there are 
	 * Nodes in the Hierarchy which reference the Node to be deleted as a parent
	 */
	public void deleteNode(Id nodeId) throws HierarchyException {
		net.sf.hibernate.Session s = null;
		net.sf.hibernate.Transaction t = null;
		String idstr = null;
		if (null == nodeId) {
			mLog.error("Null Argument to deleteNode, Hierarchy: " + mPh.getPrivateId());
			throw new HierarchyException("Null argument");
		}
		try {
			idstr = nodeId.getIdString();	
		}catch (SharedException se) {
			mLog.error("Unable to get Id");
			throw new HierarchyException("Operation failed ");
		}
		
		try {
			s = HibernateHelper.currentSession();
			t = s.beginTransaction();
			s.lock(mPh, net.sf.hibernate.LockMode.READ);
			// userNodeId is looked up only within this hierarchy, so the same string in another
			// hierarchy names a different node.
			List ls  = s.find("from PersistentNode as n where n.userNodeId" +
					" = ? and n.hierarchy.privateId=? ",
					 new Object [] {idstr, mPh.getPrivateId()},
					new net.sf.hibernate.type.Type[] {net.sf.hibernate.Hibernate.STRING,
							net.sf.hibernate.Hibernate.STRING });
			if (ls.size() == 0) {
				
				mLog.error("Unknown Node ID" + idstr);
				throw new HierarchyException("Unknown Id ");
			}
			// More than one match is treated as a failure rather than picking one of them.
			if (ls.size() > 1) {
				mLog.error("Bizarrely, more than one Node with this ID: " + idstr);
				throw new HierarchyException("Operation failed ");
				
			}
			PersistentNode pn = (PersistentNode) ls.get(0);
			// Any node that lists pn among its parents blocks the delete, so only leaves can be
			// removed.
			List children = s.find("select n from PersistentNode as n join " +
					"n.parentSet as p where p.privateId=?",
					pn.getPrivateId(), net.sf.hibernate.Hibernate.LONG);
			if (!children.isEmpty()) {
				mLog.error("This node has children! Id:" + idstr);
				throw new HierarchyException("Cannot delete a Hierarchy containing Nodes ");
			}
			// The children check above guarantees nothing points down to pn, so only its own
			// parent links are left to clear before the delete.
			pn.setParentSet(null);
			s.delete(pn);
			t.commit();
			t = null;
		} catch (HibernateException he) {
			mLog.error("Failed to delete node Id:" + idstr, he);
			throw new HierarchyException("Operation failed ");
		}
		catch (Throwable th) {
			if (th instanceof HierarchyException)
				throw (HierarchyException)th;
			else {
			mLog.error("Throwable error", th);
			throw new HierarchyException("Operation failed ");
			}
		}
		finally {
			if (null != t) {
				try { t.rollback(); } catch (Throwable th) { }
			}
			if (null != s) {
				try { HibernateHelper.closeSession();} catch (Throwable th) {}
			}
		}
	}
	/**
	 * @param nodeId Id of the requested Node
	 * @return Node identified by a valid nodeId
	 * @throws HierarchyException Thrown if the Note with this nodeID is not 
	 * defined in this Hierarchy, or cannot be retrieved for some reason
	 */
	public Node getNode(Id nodeId) throws HierarchyException {
		net.sf.hibernate.Session s = null;
		net.sf.hibernate.Transaction t = null;
		Node retval = null;
		String idstr = null;
		if (null == nodeId) {
			mLog.error("Null argument to GetNode, Hierarchy: " + mPh.getPrivateId());
			throw new HierarchyException("Null argument");
		}
		try {
			idstr = nodeId.getIdString();	
		}catch (SharedException se) {
			mLog.error("Unable to get Id");
			throw new HierarchyException("Operation failed ");
		}
		
		try {
			s = HibernateHelper.currentSession();
			t = s.beginTransaction();
			s.lock(mPh, net.sf.hibernate.LockMode.READ);
			List ls  = s.find("from PersistentNode as n where n.userNodeId" +
					" = ? and n.hierarchy.privateId=? ",
					 new Object [] {idstr, mPh.getPrivateId()},
					new net.sf.hibernate.type.Type[] {net.sf.hibernate.Hibernate.STRING,
							net.sf.hibernate.Hibernate.STRING });
			if (ls.size() == 0) {
				mLog.error("Cannot get Unknown Node Id:" + idstr);
				throw new HierarchyException("Unknown Id ");
			}
			if (ls.size() > 1) {
				mLog.error("Bizarrely, more than one Node with this ID: " + idstr);
				throw new HierarchyException("Operation failed ");
				
			}
			PersistentNode pn = (PersistentNode) ls.get(0);
			// Wraps the loaded node. The commit and close below run after this, so the MitNode
			// outlives the session.
			retval = new MitNode(pn);
			
			t.commit();
			t = null;
		} catch (HibernateException he) {
			mLog.error("Failed to get Node: " + idstr, he);
			throw new HierarchyException("Operation failed ");
		}
		catch (Throwable th) {
			if (th instanceof HierarchyException)
				throw (HierarchyException) th;
			else {
			mLog.error("Throwable error", th);
			throw new HierarchyException("Operation failed ");
			}
		}
		finally {
			if (null != t) {
				try {t.rollback();} catch (Throwable th) {}
			}
			if (null != s) {
				try {HibernateHelper.closeSession();} catch (Throwable th) {}
			}
		}
		return retval;
	}
	/**
	 * @param startId Id of the Node to start traversal from
	 * @param mode Describes whether traversal will be depth first or breadth first
	 * @param direction Describes whether the traversal proceeds top down, or 
	 * bottom up
	 * @param levels Describes how many levels of the Hierarchy tree are included
	 * in the traversal
	 * @return TraversalInfoIterator referencing the TraversalInfo of each node traversed
	 * @throws HierarchyException If modes and directions are not legal, startId 
	 * does not exist in this hierarchy, or any of a number of internal errors
	 * occur
	 */
	public org.osid.hierarchy.TraversalInfoIterator traverse(Id startId,
			int mode, int direction, int levels) throws HierarchyException {
			// only directions 1 and 2 are supported
			if ((2 != direction) && (1 != direction)) {
				throw new HierarchyException("Unknown traversal direction ");
			}
			// Direction is checked before this lookup, so a bad direction fails without a database
			// access. Mode is checked only afterwards, so an unknown startId is reported before a
			// bad mode. The cast holds because getNode only ever returns a MitNode.
			MitNode starter = (MitNode) getNode(startId);
			org.osid.hierarchy.TraversalInfoIterator iterator;
			if (191 == mode) { // breadth first
				iterator = new TraversalInfoIteratorBreadth(starter.getPersistentNode(),
						direction, levels);
			}
			else if (223 == mode) { // depth first
				iterator = new TraversalInfoIteratorDepth(starter.getPersistentNode(),
						direction, levels);				
			}
			else {
				mLog.error("Unknown traversal mode ");
				throw new HierarchyException("Unknown traversal mode ");
			}
			return iterator;
	}
	
	/**
	 * @param nodeId Id of node to be added
	 * @param parentId Id of parent Node for new Node
	 * @param type  Type of new Node
	 * @param displayName Name of new node
	 * @param description Description of new Node
	 * @return Node newly created with the requested attributes
	 * @throws HierarchyException If an argument is null, the parent is not in
	 * the Hierarchy, the Type is not part of the Hierarchy, et al 
	 */
	public Node createNode(Id nodeId, Id parentId, Type type, String displayName, 
			String description) throws HierarchyException {

			if ((null == nodeId) || null == parentId ||
					null == displayName || null == description) {
				mLog.error("Null arguments to Create Node, " +
						" Hierarchy:" + mPh.getPrivateId());
				throw new HierarchyException("Null argument");
			}
			net.sf.hibernate.Session s = null;
			net.sf.hibernate.Transaction t = null;
			PersistentNode pn = null;
			Node retval = null;
			String nidstr;
			String pidstr;
			try {
			nidstr = nodeId.getIdString();
			pidstr = parentId.getIdString();
			}catch (SharedException se) {
				mLog.error("Improbably, we could not get an Id String " +
						"from an Id", se);
				throw new HierarchyException("Operation failed ");
			}
			try {
				s = HibernateHelper.currentSession();
				t = s.beginTransaction();
				s.lock(mPh, net.sf.hibernate.LockMode.READ);

				// Validated inside the transaction. type is not part of the null check above; a
				// null type returns null, and the node is created without a type.
				PersistentNodeType pt = getValidNodeType(type, s);
				// find the parent
				List ls  = s.find("from PersistentNode as n where n.userNodeId" +
						" = ? and n.hierarchy.privateId=? ",
						 new Object [] {pidstr, mPh.getPrivateId()},
						new net.sf.hibernate.type.Type[] {net.sf.hibernate.Hibernate.STRING,
								net.sf.hibernate.Hibernate.STRING });
				// The parent must already exist in this hierarchy.
				if (ls.size() == 0) {
					mLog.error("Cannot create Node with unknown parent  :"+ pidstr);
					throw new HierarchyException("Cannot create Node " +
							"with unknown parent ");
				}
				// If several nodes match, the first is used.
				PersistentNode parent = (PersistentNode) ls.get(0); // should only be one
				// Passes false where createRootNode passes true.
				pn = new PersistentNode(mPh,nidstr, displayName, 
						description, pt, false);
				pn.addParent (parent);
				s.save(pn);
				
				t.commit();
				t = null;
			} catch (HibernateException he) {
				mLog.error("Failed to add Node");
				throw new HierarchyException("Operation failed ");
			}
			catch (Throwable th) {
				if (th instanceof HierarchyException)
					throw (HierarchyException) th;
				else {
				mLog.error("Throwable error", th);
				throw new HierarchyException("Operation failed ");
				}
			}
			finally {
				if (null != t) {
					try {t.rollback();}catch (Throwable th) {}
				}
				if (null != s) {
					try {HibernateHelper.closeSession();}catch(Throwable th) {}
				}
			}
			// Reached only after a commit, because every failure path above throws.
			retval = new MitNode(pn);
			return retval;
			
		
	}
	/**
	 * @param nodeId Id of the new Node to be created
	 * @param nodeType Type for the new Node
	 * @param displayName Name for the new Node
	 * @param description Description of the new Node
	 * @return Node Newly created Root Node with all the specified attributes
	 * @throws HierarchyException If the Hierarchy does not allow multiple
	 * parents and already has a Root, if Type is not in the list of acceptable
	 * types for the Hierarchy, et al.
	 */
	public Node createRootNode(Id nodeId, 
			Type nodeType, String displayName, String description) 
		throws HierarchyException  {
		if ((null == nodeId) || null == displayName ||
				null == description) {
			mLog.error("Null Arguments to CreateRootNode Hierarchy:" + mPh.getPrivateId());
			throw new HierarchyException("Null argument");
		}
		net.sf.hibernate.Session s = null;
		net.sf.hibernate.Transaction t = null;
		PersistentNode pn = null;
		String nidstr;
		try {
		nidstr = nodeId.getIdString();
		} catch (SharedException se) {
			mLog.error("Improbably, we could not get an Id String " +
					"from an Id", se);
			throw new HierarchyException("Operation failed ");
		}
		try {
			s = HibernateHelper.currentSession();
			t = s.beginTransaction();
			s.lock(mPh, net.sf.hibernate.LockMode.READ);
			// Existing roots of this hierarchy only.
			List ls = s.find("from PersistentNode as n where n.hierarchy.privateId=?" +
					" and n.isRoot = true",mPh.getPrivateId(), net.sf.hibernate.Hibernate.STRING);
			// When multiple parents are not allowed, a second root is refused. When they are
			// allowed, any number of roots may be created.
			if (!mPh.getAllowsMultipleParents() && (!ls.isEmpty())) {
				mLog.error("Hierarchy does not allow multiple parents " +
						" Hierarchy:" + mPh.getPrivateId());
				throw new HierarchyException("Hierarchy does not allow multiple parents ");
			}
			// The type is checked after the root check, so a hierarchy that already has a root
			// reports that first.
			PersistentNodeType pt = getValidNodeType(nodeType, s);
			pn = new PersistentNode(mPh, nidstr, displayName, description, pt, true);
			s.save(pn);
			t.commit();
			t = null;
		} catch (HibernateException he) {
			mLog.error("Failed to CreateRootNode", he);
			throw new HierarchyException("Operation failed ");
		}
		catch (Throwable th) {
			mLog.error("Throwable error", th);
			if (th instanceof HierarchyException)
				throw (HierarchyException) th;
			else {
			throw new HierarchyException("Operation failed ");
			}
		}
		finally {
			if (null != t) {
				try { t.rollback(); } catch (Throwable th) {}
			}
			if (null !=s) {
				try {HibernateHelper.closeSession();} catch(Throwable th) {}
			}
		}
		return new MitNode(pn);
	}
	/**
	 * @return NodeIterator which will allow the caller to iterate through 
	 * Nodes in the Hierarchy
	 * @throws HierarchyException Thrown if we are prevented from retrieving the 
	 * Nodes for some reason
	 */
	public NodeIterator getAllNodes() throws HierarchyException {
		MitNodeIterator retval = null;
		net.sf.hibernate.Session s = null;
		net.sf.hibernate.Transaction t = null;
		try {
			s = HibernateHelper.currentSession();
			t = s.beginTransaction();
			s.lock(mPh, net.sf.hibernate.LockMode.READ);
			List ls = s.find("from PersistentNode as n where n.hierarchy.privateId=?",
					mPh.getPrivateId(), net.sf.hibernate.Hibernate.STRING);
			// Built from the List that find returned, so iterating does not need the session that
			// is closed below.
			retval = new MitNodeIterator( ls.iterator());
			t.commit();
			t = null;
		}catch (HibernateException he) {
			mLog.error("Failed to get hierarchy nodes", he);
			throw new HierarchyException("Operation failed ");
		}
		catch (Throwable th) {
			mLog.error("Throwable error", th);
			if (!(th instanceof HierarchyException)) {
			throw new HierarchyException("Operation failed ");
			}
		}
		finally {
			if (null != t) {
				try { t.rollback(); } catch (Throwable th) {}
			}
			if (null !=s) {
				try {HibernateHelper.closeSession();} catch(Throwable th) {}
			}
		}
		return retval;
	}
	/**
	 * @return NodeIterator which will allow caller to traverse
	 *  root Nodes of this Hierarchy
	 * @throws HierarchyException Thrown if we are prevented from performing the 
	 * requested operation for some reason
	 */
	public NodeIterator getRootNodes() throws HierarchyException {
		MitNodeIterator retval = null;
		net.sf.hibernate.Session s = null;
		net.sf.hibernate.Transaction t = null;
		try {
			s = HibernateHelper.currentSession();
			t = s.beginTransaction();
			s.lock(mPh, net.sf.hibernate.LockMode.READ);
			List ls = s.find("from PersistentNode as n where n.hierarchy.privateId=?" +
					" and n.isRoot = true",mPh.getPrivateId(), net.sf.hibernate.Hibernate.STRING);
			retval = new MitNodeIterator( ls.iterator());
			t.commit();
			t = null;
		}catch (HibernateException he) {
			mLog.error("Failed to get Root nodes", he);
			throw new HierarchyException("Operation failed ");
		}
		catch (Throwable th) {
			mLog.error("Throwable error", th);
			if (!(th instanceof HierarchyException)) {
			throw new HierarchyException("Operation failed ");
			}
		}
		finally {
			if (null != t) {
				try {t.rollback();} catch (Throwable th) {}
			}
			if (null != s) {
				try {HibernateHelper.closeSession();} catch (Throwable th) {}
			}
		}
		return retval;
	}
	/**
	 * @return TypeIterator for iterating through list of Types for 
	 * Nodes in this Hierarchy
	 * @throws HierarchyException Thrown if we are prevented from retrieving the
	 *  Types for some reason
	 */
	public TypeIterator getNodeTypes() throws HierarchyException {
		// Iterates mPh's own set without opening a session.
		return new MitTypeIterator(mPh.getNodeTypesSet().iterator());
	}
	/**
	 * @return boolean whether Nodes in this Hierarchy are allowed to have 
	 * multiple parents
	 * @throws HierarchyException Thrown if we are prevented from retrieving the data
	 *  for some reason
	 */
	public boolean allowsMultipleParents() throws HierarchyException {
		return mPh.getAllowsMultipleParents();
	}

	/**
	 * @return boolean whether Nodes in this Hierarchy are allowed to be
	 * introduced in a way that causes recursion
	 * @throws HierarchyException Thrown if we are prevented from retrieving the data
	 *  for some reason
	 */
	public boolean allowsRecursion() throws HierarchyException {
		return mPh.getAllowsRecursion();
	}

	/**
	 * @return Id instance representing a globally unique Id for this Hierarchy
	 * @throws HierarchyException Thrown if we are prevented from retrieving the data
	 *  for some reason
	 */
	public Id getId() throws HierarchyException {
		// A new Id is built from privateId on every call.
		return new HierarchyId(mPh.getPrivateId());
	}
	
	
	/**
	 * Returns null for a null type. Otherwise the type must already be in mPh's set, and the
	 * stored instance is returned. Throws HierarchyException if the type was never added to this
	 * hierarchy.
	 */
	private PersistentNodeType getValidNodeType(Type nodeType, net.sf.hibernate.Session s) 
			throws HierarchyException, HibernateException{
		PersistentNodeType pt = null;
		if (null != nodeType) {
			Set treeTypes = mPh.getNodeTypesSet();
			PersistentNodeType checkType = new PersistentNodeType( nodeType.getAuthority(), 
					nodeType.getDomain(), nodeType.getKeyword(),
					nodeType.getDescription());
			// must contain a node Type to create a Node in a hierarchy
			if (!treeTypes.contains(checkType)) {
				mLog.error("NodeType has never been added " + nodeType);
				throw new HierarchyException("NodeType has never been added ");
			}
		// Fetches the stored row so the new node refers to the session's persistent type and not
		// to the throwaway checkType.
		List ls = s.find("from PersistentNodeType nt where " +
						"nt.typeKey.authority= ? and " +
						"nt.typeKey.domain = ? and nt.typeKey.keyword = ?",
						new Object[] { nodeType.getAuthority(), nodeType.getDomain(),
								nodeType.getKeyword()},
						new net.sf.hibernate.type.Type[] 
						                               { net.sf.hibernate.Hibernate.STRING,
										net.sf.hibernate.Hibernate.STRING,
										net.sf.hibernate.Hibernate.STRING});
		// Takes the first row, relying on the key (authority, domain, keyword) matching at most
		// one stored type.
		pt = (PersistentNodeType)ls.get(0); // should only be one
		}
		return pt;
	}
	
	
}
