package edu.mit.osidimpl.hierarchy;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;

import net.sf.hibernate.Hibernate;
import net.sf.hibernate.HibernateException;
import net.sf.hibernate.LockMode;
import net.sf.hibernate.Session;
import net.sf.hibernate.Transaction;
import net.sf.hibernate.type.Type;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.osid.hierarchy.HierarchyException;
import org.osid.hierarchy.Node;
import org.osid.hierarchy.NodeIterator;
import org.osid.shared.Id;
import org.osid.shared.SharedException;

/**
 * A <code>Node</code> entry in a <code>Hierarchy</code>.
 */
public class MitNode implements Node {

	/**
	 * Actual persistent <code>Node</code> storage
	 */
	private PersistentNode mPn;

	/**
	 * Constructor for this administrative <code>Node</code> implementation.
	 * 
	 * @param pn a <code>PersistentNode</code>
	 */
	MitNode(PersistentNode pn) {
		// Every method that touches the database first reattaches mPn to the current session with
		// lock, so the object may arrive detached.
		mPn = pn;
	}

	/**
	 * Returns the administrative <code>PersistentNode</code>.
	 * 
	 * @return the administrative <code>PersistentNode</code>
	 */
	PersistentNode getPersistentNode() {
		return mPn;
	}

	/**
	 * Updates the description.
	 * 
	 * @param description the description to set
	 * @throws HierarchyException arg
	 */
	public void updateDescription(String description) throws HierarchyException {

		// The null check runs before a session is opened, so bad input never starts a transaction.
		if (null == description) {
			mLog.error("Null argument to UpdateDescription Node:" + mPn.getUserNodeId());
			throw new HierarchyException("Null argument");
		}

		Session s = null;
		Transaction t = null;

		try {
			s = HibernateHelper.currentSession();
			t = s.beginTransaction();

			// The UPGRADE lock reattaches mPn and takes a write lock before the setter, so the
			// change is flushed at commit.
			s.lock(mPn, LockMode.UPGRADE);
			mPn.setDescription(description);
			t.commit();
			// Clearing t marks the commit as done. The finally block rolls back only while t is
			// still set, that is when something failed before or during commit.
			t = null;
		} catch (HibernateException he) {
			mLog.error("Failed to Update Description, Node: " + mPn.getUserNodeId(), he);
			throw new HierarchyException("Operation failed ");
		} catch (Throwable th) {
			if (!(th instanceof HierarchyException)) {
				mLog.error("Throwable error", th);
				throw new HierarchyException("Operation failed ");
			}
		} finally {
			if (null != t) {
				try {
					t.rollback();
				} catch (Throwable th) {
				}
			}
			// Errors from closing the session are swallowed so they cannot replace the result or
			// the exception already being thrown.
			if (null != s) {
				try {
					HibernateHelper.closeSession();
				} catch (Throwable th) {
				}
			}
		}

		return;

	}

	/**
	 * Updates the display name.
	 * 
	 * @param displayName the display name to set
	 * @throws HierarchyException arg
	 */
	public void updateDisplayName(String displayName) throws HierarchyException {

		if (null == displayName) {
			mLog.error("Null argument to UpdateDisplayName Node:" + mPn.getUserNodeId());
			throw new HierarchyException("Null argument");
		}

		Session s = null;
		Transaction t = null;

		try {
			s = HibernateHelper.currentSession();
			t = s.beginTransaction();

			s.lock(mPn, LockMode.UPGRADE);
			mPn.setDisplayName(displayName);
			t.commit();
			t = null;
		} catch (HibernateException he) {
			mLog.error("Failed to Update DisplayName, Node: " + mPn.getUserNodeId(), he);
			throw new HierarchyException("Operation failed ");
		} catch (Throwable th) {
			if (th instanceof HierarchyException) {
				throw (HierarchyException) th;
			} else {
				mLog.error("Throwable error", th);
				throw new HierarchyException("Operation failed ");
			}
		} finally {
			if (null != t) {
				try {
					t.rollback();
				} catch (Throwable th) {
				}
			}
			if (null != s) {
				try {
					HibernateHelper.closeSession();
				} catch (Throwable th) {
				}
			}
		}

		return;

	}

	/**
	 * Adds a parent.
	 * 
	 * @param nodeId the parent node
	 * @throws HierarchyException arg
	 */
	public void addParent(Id nodeId) throws HierarchyException {

		if (!mPn.getHierarchy().getAllowsMultipleParents()) {
			// A node that already has a parent would gain another, so the hierarchy must allow
			// multiple parents. This check runs before any lookup.
			mLog.error("Hierarchy does not allow multiple parents ");
			throw new HierarchyException("Hierarchy does not allow multiple parents ");
		}

		Session s = null;
		Transaction t = null;

		String nidstr = null;
		try {
			// The Id is turned into a string before the session opens, so a bad Id fails without
			// starting a transaction.
			nidstr = nodeId.getIdString();
		} catch (SharedException se) {
			mLog.error("Cannot get a string from an ID");
			throw new HierarchyException("Operation failed ");
		}

		try {
			s = HibernateHelper.currentSession();
			t = s.beginTransaction();

			// The READ lock reattaches mPn without taking a write lock.
			s.lock(mPn, LockMode.READ);
			// The parent is looked up by user node id within this node's hierarchy. No match gives
			// "Unknown Id", and more than one match gives "Operation failed".
			List ls = s.find("from PersistentNode as node where " + "node.userNodeId=? and " + "node.hierarchy=? ", new Object[] { nidstr, mPn.getHierarchy().getPrivateId() },
					new Type[] { Hibernate.STRING, Hibernate.STRING });
			if (ls.size() == 0) {
				mLog.error("Cannot find Parent node: " + nidstr);
				throw new HierarchyException("Unknown Id ");
			} else if (ls.size() > 1) {
				mLog.error("Bizarrely, more than one of these parent nodes");
				throw new HierarchyException("Operation failed ");
			}
			PersistentNode newparent = (PersistentNode) ls.get(0);
			// If the new parent already lies below this node, the link closes a cycle. For
			// example, with A parent of B and B parent of C, making C a parent of A is recursion.
			// It is allowed only when the hierarchy allows recursion, and then the hierarchy is
			// flagged recursive.
			if (checkDescendant(mPn, newparent, s)) {
				if (!mPn.getHierarchy().getAllowsRecursion()) {
					mLog.error("Hierarchy does not allow recursion ");
					throw new HierarchyException("Hierarchy does not allow recursion ");
				}
				((PersistentHierarchy) s.load(PersistentHierarchy.class, mPn.getHierarchy().getPrivateId())).setIsRecursive(true);
				mPn.getHierarchy().setIsRecursive(true);
			}
			mPn.addParent(newparent);
			t.commit();
			t = null;
		} catch (HibernateException he) {
			mLog.error("failed to AddParent to Node");
			throw new HierarchyException("Operation failed ");
		} catch (Throwable th) {
			if (th instanceof HierarchyException) {
				throw (HierarchyException) th;
			} else {
				mLog.error("Throwable error", th);
				throw new HierarchyException("Operation failed ");
			}
		} finally {
			if (null != t) {
				try {
					t.rollback();
				} catch (Throwable th) {
				}
			}
			if (null != s) {
				try {
					HibernateHelper.closeSession();
				} catch (Throwable th) {
				}
			}
		}

		return;

	}

	/**
	 * Removes a parent.
	 * 
	 * @param parentId the parent node
	 * @throws HierarchyException arg
	 */
	public void removeParent(Id parentId) throws HierarchyException {

		Session s = null;
		Transaction t = null;

		/**
		 * Don't delete the only parent!
		 */

		String nidstr = null;
		try {
			nidstr = parentId.getIdString();
		} catch (SharedException se) {
			mLog.error("Cannot get a string from an ID");
			throw new HierarchyException("Operation failed ");
		}

		try {
			s = HibernateHelper.currentSession();
			t = s.beginTransaction();

			s.lock(mPn, LockMode.READ);
			// A node with one parent or none cannot lose a parent here. Because this runs before
			// the lookup, an unknown Id on such a node also gives "Operation failed".
			if (mPn.getParentSet().size() <= 1) {
				throw new HierarchyException("Operation failed ");
			}
			List ls = s.find("from PersistentNode as node where " + "node.userNodeId=? and " + "node.hierarchy=? ", new Object[] { nidstr, mPn.getHierarchy().getPrivateId() },
					new Type[] { Hibernate.STRING, Hibernate.STRING });
			if (ls.size() == 0) {
				mLog.error("Cannot find Parent node: " + nidstr);
				throw new HierarchyException("Unknown Id ");
			} else if (ls.size() > 1) {
				mLog.error("Bizarrely, more than one of these parent nodes");
				throw new HierarchyException("Operation failed ");
			}
			PersistentNode oldparent = (PersistentNode) ls.get(0);
			// False means the node found is not among this node's parents.
			if (!mPn.removeParent(oldparent)) {
				mLog.error("this node was never our parent");
				throw new HierarchyException("Unknown Id ");
			}

			if (mPn.getParentSet().isEmpty()) {
				mPn.setIsRoot(true);
			}
			t.commit();
			t = null;
		} catch (HibernateException he) {
			mLog.error("Failed to remove Parent Node:" + nidstr, he);
			throw new HierarchyException("Operation failed ");
		} catch (Throwable th) {
			if (th instanceof HierarchyException) {
				throw (HierarchyException) th;
			} else {
				mLog.error("Throwable error", th);
				throw new HierarchyException("Operation failed ");
			}
		} finally {
			if (null != t) {
				try {
					t.rollback();
				} catch (Throwable th) {
				}
			}
			if (null != s) {
				try {
					HibernateHelper.closeSession();
				} catch (Throwable th) {
				}
			}
		}

		return;

	}

	/**
	 * Change the parent.
	 * 
	 * @param oldParentId the old parent <code>Id</code>
	 * @param newParentId the new parent <code>Id</code>
	 * @throws HierarchyException arg
	 */
	public void changeParent(Id oldParentId, Id newParentId) throws HierarchyException {

		/**
		 * ok, this interface could be abused to cause recursion!
		 */

		Session s = null;
		Transaction t = null;

		String opid = null;
		String npid = null;
		try {
			opid = oldParentId.getIdString();
			npid = newParentId.getIdString();
		} catch (SharedException se) {
			mLog.error("Cannot get a string from an ID");
			throw new HierarchyException("Operation failed ");
		}

		try {
			s = HibernateHelper.currentSession();
			t = s.beginTransaction();

			s.lock(mPn, LockMode.READ);
			// Both parents are resolved and the cycle rule is checked before any link changes. Any
			// failure therefore leaves the parent set as it was once the transaction rolls back.
			List ls = s.find("from PersistentNode as node where " + "node.userNodeId=? and " + "node.hierarchy=? ", new Object[] { opid, mPn.getHierarchy().getPrivateId() },
					new Type[] { Hibernate.STRING, Hibernate.STRING });
			if (ls.size() == 0) {
				mLog.error("Unknown Old Parent ID");
				throw new HierarchyException("Unknown Id ");
			} else if (ls.size() > 1) {
				mLog.error("Bizarrely, we have more than one parent ID");
				throw new HierarchyException("Operation failed ");
			}
			PersistentNode oldparent = (PersistentNode) ls.get(0);

			ls = s.find("from PersistentNode as node where " + "node.userNodeId=? and " + "node.hierarchy=? ", new Object[] { npid, mPn.getHierarchy().getPrivateId() }, new Type[] {
					Hibernate.STRING, Hibernate.STRING });
			if (ls.size() == 0) {
				mLog.error("Unknown new parent Id");
				throw new HierarchyException("Unknown Id ");
			} else if (ls.size() > 1) {
				mLog.error("Bizarrely, more than one new parent");
				throw new HierarchyException("Operation failed ");
			}
			PersistentNode newparent = (PersistentNode) ls.get(0);
			// Same cycle rule as addParent: a new parent that is already a descendant needs a
			// hierarchy that allows recursion.
			if (checkDescendant(mPn, newparent, s)) {
				if (!mPn.getHierarchy().getAllowsRecursion()) {
					mLog.error("Hierarchy does not allow recursion ");
					throw new HierarchyException("Hierarchy does not allow recursion ");
				}
				((PersistentHierarchy) s.load(PersistentHierarchy.class, mPn.getHierarchy().getPrivateId())).setIsRecursive(true);
				mPn.getHierarchy().setIsRecursive(true);
			}

			// Fails when the old parent is not actually a parent of this node. Nothing has changed
			// yet, so the rollback leaves the node as it was.
			if (!mPn.removeParent(oldparent)) {
				mLog.error("inconceivable");
				throw new HierarchyException("Unknown Id ");
			}
			// The parent count stays the same, so the multiple-parents setting is not consulted
			// here.
			mPn.addParent(newparent);
			t.commit();
			t = null;
		} catch (HibernateException he) {
			mLog.error("Failed to change parent");
			throw new HierarchyException("Operation failed ");
		} catch (Throwable th) {
			if (th instanceof HierarchyException) {
				throw (HierarchyException) th;
			} else {
				mLog.error("Throwable error", th);
				throw new HierarchyException("Operation failed ");
			}
		} finally {
			if (null != t) {
				try {
					t.rollback();
				} catch (Throwable th) {
				}
			}
			if (null != s) {
				try {
					HibernateHelper.closeSession();
				} catch (Throwable th) {
				}
			}
		}

		return;

	}

	/**
	 * Returns an iterator of children of this <code>Node</code>.
	 * 
	 * @return a <code>NodeIterator</code> of the children of this <code>Node</code>
	 * @throws HierarchyException arg
	 */
	public NodeIterator getChildren() throws HierarchyException {

		MitNodeIterator ni = null;

		Session s = null;
		Transaction t = null;
		try {
			s = HibernateHelper.currentSession();
			t = s.beginTransaction();

			s.lock(mPn, LockMode.READ);
			// The child list is fully fetched inside the transaction. The returned iterator walks
			// that list after the session has been closed.
			List mylist = getChildren(mPn, s);
			Iterator it = mylist.iterator();
			ni = new MitNodeIterator(it);
			t.commit();
			t = null;
		} catch (HibernateException he) {
			mLog.error("Failed to initialize children", he);
			throw new HierarchyException("Operation failed ");
		} catch (Throwable th) {
			if (th instanceof HierarchyException) {
				throw (HierarchyException) th;
			} else {
				mLog.error("Throwable error", th);
				throw new HierarchyException("Operation failed ");
			}
		} finally {
			if (null != t) {
				try {
					t.rollback();
				} catch (Throwable th) {
				}
			}
			if (null != s) {
				try {
					HibernateHelper.closeSession();
				} catch (Throwable th) {
				}
			}
		}

		return ni;

	}

	/**
	 * Returns the description.
	 * 
	 * @return the description
	 * @throws HierarchyException arg
	 */
	public String getDescription() throws HierarchyException {
		// Read straight from mPn without opening a session.
		return mPn.getDescription();
	}

	/**
	 * Returns the display name.
	 * 
	 * @return the display name
	 * @throws HierarchyException arg
	 */
	public String getDisplayName() throws HierarchyException {
		return mPn.getDisplayName();
	}

	/**
	 * Returns the <code>Node</code> <code>Id</code>.
	 * 
	 * @return the <code>Node</code> <code>Id</code>
	 * @throws HierarchyException arg
	 */
	public Id getId() throws HierarchyException {
		return new UserNodeId(mPn.getUserNodeId());
	}

	/**
	 * Returns an iterator of parents of this <code>Node</code>.
	 * 
	 * @return a <code>NodeIterator</code> of the parents of this <code>Node</code>
	 * @throws HierarchyException arg
	 */
	public NodeIterator getParents() throws HierarchyException {

		MitNodeIterator ni = null;

		Session s = null;
		Transaction t = null;
		try {
			s = HibernateHelper.currentSession();
			t = s.beginTransaction();

			s.lock(mPn, LockMode.READ);
			// Parents are the members of the parentSet of the node whose private id is this
			// node's.
			List pl = s.find("select p from PersistentNode as n join n.parentSet as p where n.privateId=?", mPn.getPrivateId(), Hibernate.LONG);
			Iterator it = pl.iterator();
			ni = new MitNodeIterator(it);
			t.commit();
			t = null;
		} catch (HibernateException he) {
			mLog.error("Failed to initialize parents", he);
			throw new HierarchyException("Operation failed ");
		} catch (Throwable th) {
			if (!(th instanceof HierarchyException)) {
				mLog.error("Throwable error", th);
				throw new HierarchyException("Operation failed ");
			}
		} finally {
			if (null != t) {
				try {
					t.rollback();
				} catch (Throwable th) {
				}
			}
			if (null != s) {
				try {
					HibernateHelper.closeSession();
				} catch (Throwable th) {
				}
			}
		}

		return ni;
	}

	/**
	 * Returns the <code>Type</code> for this <code>Node</code>.
	 * 
	 * @return the <code>Type</code> for this <code>Node</code>
	 * @throws HierarchyException arg
	 */
	public org.osid.shared.Type getType() throws HierarchyException {
		PersistentNodeType pnt = mPn.getNodeType();
		return new NodeType(pnt);
	}

	/**
	 * Returns true if this <code>Node</code> is a leaf node.
	 * 
	 * @return true if this <code>Node</code> is a leaf node; false otherwise
	 * @throws HierarchyException arg
	 */
	public boolean isLeaf() throws HierarchyException {
		Session s = null;
		Transaction t = null;
		boolean retval = false;
		try {
			s = HibernateHelper.currentSession();
			t = s.beginTransaction();

			s.lock(mPn, LockMode.READ);
			List mylist = getChildren(mPn, s);
			// A leaf is a node for which the child query returns no rows.
			if (mylist.isEmpty()) {
				retval = true;
			}
			t.commit();
			t = null;
		} catch (HibernateException he) {
			mLog.error("Failed to get children set", he);
			throw new HierarchyException("Operation failed ");
		} catch (Throwable th) {
			if (th instanceof HierarchyException) {
				throw (HierarchyException) th;
			} else {
				mLog.error("Throwable error", th);
				throw new HierarchyException("Operation failed ");
			}
		} finally {
			if (null != t) {
				try {
					t.rollback();
				} catch (Throwable th) {
				}
			}
			if (null != s) {
				try {
					HibernateHelper.closeSession();
				} catch (Throwable th) {
				}
			}
		}

		return retval;

	}

	/**
	 * Returns true if this <code>Node</code> is the root of its <code>Hierarchy</code>.
	 * 
	 * @return true if this <code>Node</code> is the root of its <code>Hierarchy</code>; false otherwise
	 * @throws HierarchyException arg
	 */
	public boolean isRoot() throws HierarchyException {
		// Returns the stored root flag; removeParent is the only method here that sets it.
		return mPn.getIsRoot();
	}

	/**
	 * Check if desc is a descendant of src
	 * 
	 * @param src The source <code>Node</code>
	 * @param desc The destination <code>Node</code>
	 * @param s Hibernate session
	 * @return if destination is a descendant of source
	 * @throws HibernateException
	 */
	boolean checkDescendant(PersistentNode src, PersistentNode desc, Session s) throws HibernateException {

		ArrayList iters = new ArrayList();
		HashSet seen = new HashSet();

		// A node counts as its own descendant, so making a node its own parent is treated as
		// recursion.
		if (src == desc) {
			return true;
		}
		List ls = getChildren(src, s);
		if (ls.isEmpty()) {
			return false;
		}
		if (ls.contains(desc)) {
			return true;
		}
		// Breadth-first walk with iters used as a queue of child-list iterators. The head is
		// drained, each visited node's non-empty child list is queued behind it, and then the head
		// is removed.
		iters.add(ls.iterator());
		while (iters.size() > 0) {
			Iterator curiter = (Iterator) iters.get(0);
			while (curiter.hasNext()) {
				PersistentNode pn = (PersistentNode) curiter.next();
				// Each node is visited once, so a cycle already in the hierarchy ends the walk.
				if (!seen.add(pn)) {
					continue;
				}
				List ch = getChildren(pn, s);
				if (!ch.isEmpty()) {
					// Each visited node's children are tested for desc before being queued, so the
					// walk stops at the first level where desc appears.
					if (ch.contains(desc)) {
						return true;
					}
					iters.add(ch.iterator());
				}
			}
			iters.remove(0);
		}
		return false;
	}

	/**
	 * Returns the children of a <code>PersistentNode</code>.
	 * 
	 * @param pn The source <code>PersistentNode</code>
	 * @param s Hibernate session
	 * @return The list of children
	 * @throws HibernateException
	 */
	protected List getChildren(PersistentNode pn, Session s) throws HibernateException {
		// Children are the nodes whose parentSet holds pn, matched by private id. The whole result
		// comes back as one list.
		return s.find("select n from PersistentNode as n join n.parentSet as p " + "where p.privateId=?", pn.getPrivateId(), Hibernate.LONG);
	}

	private static Log mLog = LogFactory.getLog(MitNode.class);

}
