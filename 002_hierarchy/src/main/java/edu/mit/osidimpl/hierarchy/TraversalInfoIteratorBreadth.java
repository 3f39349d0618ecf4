package edu.mit.osidimpl.hierarchy;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import net.sf.hibernate.Hibernate;
import net.sf.hibernate.HibernateException;
import net.sf.hibernate.LockMode;
import net.sf.hibernate.Session;
import net.sf.hibernate.Transaction;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.osid.hierarchy.HierarchyException;
import org.osid.hierarchy.TraversalInfo;
import org.osid.hierarchy.TraversalInfoIterator;

/**
 * Class TraversalInfoIteratorBreadth
 *
 *      TraversalInfoIterator for breadth first
 *
 */
public class TraversalInfoIteratorBreadth 
    implements TraversalInfoIterator {
    Iterator mIterator;
    int mDirection;
    int mMaxLevel;
    ArrayList mVisited;
    MitTraversalInfo mCurrentTraversalInfo;
    int mMode;
    HashSet mAllNodesSeen;
    PersistentHierarchy mPh;
    private static Log mLog = LogFactory.getLog(TraversalInfoIteratorBreadth.class);

    /**
     * Constructor
     *
     * @param starter Starting Node
     * @param direction Direction (parents or children)
     * @param levels max levels
     */
    TraversalInfoIteratorBreadth(PersistentNode starter,
                                 int direction,
                                 int levels) {
        mDirection = direction;
        mMaxLevel = levels;
        mCurrentTraversalInfo = new MitTraversalInfo(starter, 0);
        mIterator = null;
        mVisited = new ArrayList();
        mAllNodesSeen = new HashSet();
        mPh = starter.getHierarchy();
    }

    /**
     * nextTraversalInfo
     *
     * get next node in traversal iteration
     *
     * @exception org.osid.hierarchy.HierarchyException
     *         failed.
     * @return next traversalInfo in iterator
     */
    public TraversalInfo nextTraversalInfo()
        throws HierarchyException {
        MitTraversalInfo retval = null;
        PersistentNode curNode = null;
        Session s = null;
        Transaction t = null;
        PersistentNode pn = null;

        if (null == mCurrentTraversalInfo) {
            mLog.error("Iterator has no more elements ");
            throw new HierarchyException("Iterator has no more elements ");
        }
        retval = mCurrentTraversalInfo;
        mVisited.add(mCurrentTraversalInfo);
        int level = mCurrentTraversalInfo.getLevel();
        if (mPh.getAllowsRecursion()){
            mAllNodesSeen.add(mCurrentTraversalInfo.getPersistentNode());
        }
            
        // Null it out so if an exception thrown, try not to return one that has already been seen
        mCurrentTraversalInfo = null;
        try {
            s = HibernateHelper.currentSession();
            t = s.beginTransaction();

            if (null != mIterator) {
                if (mIterator.hasNext()) {
                    curNode = (PersistentNode) mIterator.next();
                    mCurrentTraversalInfo = new MitTraversalInfo(curNode, level);
                } else {
                    mIterator = null;
                }
            }

            // In a recursive hierarchy a node already seen is passed over, and the walk goes on
            // with the next one; one still seen when the walk ends is dropped below.
            while ((null == mCurrentTraversalInfo
                    || (mPh.getIsRecursive() && mAllNodesSeen.contains(mCurrentTraversalInfo.getPersistentNode())))
                   && (!mVisited.isEmpty() || (null != mIterator && mIterator.hasNext()))) {
                // Siblings left in the current child list come before the queue
                if (null != mIterator && mIterator.hasNext()) {
                    mCurrentTraversalInfo = new MitTraversalInfo((PersistentNode) mIterator.next(), level);
                    continue;
                }

                // Pull next item off queue
                MitTraversalInfo info = (MitTraversalInfo) mVisited.get(0);

                // Max Levels
                level = info.getLevel();
                mVisited.remove(0);
                level++;
                if (mMaxLevel >= 0
                    && level > mMaxLevel) {
                    // skip this one
                    continue;
                }

                // Get the node to process
                pn = info.getPersistentNode();
                // A node pulled after a skipped one may already be loaded as a parent of that one's
                // children; clear the session so the lock can reattach it
                s.clear();
                // Take a light read lock on the node before touching it
                s.lock(pn, LockMode.READ);

                if (2 == mDirection) {
                    List mylist = s.find("select n from PersistentNode as n join n.parentSet as p where p.privateId=?",
                                         pn.getPrivateId(),
                                         Hibernate.LONG);


                    if (!mylist.isEmpty()) {
                        mIterator = mylist.iterator();
                    }
                } else {
                    Set myset = pn.getParentSet();
                    if (!myset.isEmpty()) {
                        mIterator = myset.iterator();
                    }
                }

                if (null != mIterator) {
                    if (mIterator.hasNext()) {
                        curNode = (PersistentNode) mIterator.next();
                        mCurrentTraversalInfo = new MitTraversalInfo(curNode, level);
                    } else {
                        mIterator = null;
                    }
                }
            }
            if (mPh.getIsRecursive()
                && null != mCurrentTraversalInfo
                && mAllNodesSeen.contains(mCurrentTraversalInfo.getPersistentNode())) {
                    mCurrentTraversalInfo = null;
            }
            t.commit();
            t = null;  // success - don't need to abort below
        } catch (Exception e) {
            mLog.error("Failed to iterate Breadth-wise traversal", e);
            throw new HierarchyException("Operation failed ");
        } finally {
            if (null != t) {
                try {
                    t.rollback();
                } catch (HibernateException he) {
                    // we tried
                }
            }
            if (null != s) {
                try {
                    HibernateHelper.closeSession();
                } catch (HibernateException he) {
                    // not much I can do
                }
            }
        }
        return retval;
    }

    /**
     * hasNextTraversalInfo
     *
     *     Returns true if there is another element in this <code>Iterator</code>.
     *
     * @exception org.osid.hierarchy.HierarchyException
     *      failed.
     * @return true if there is another element in this <code>Iterator</code>.
     */
    public boolean hasNextTraversalInfo()
        throws HierarchyException {
            boolean retval;
            if (null == mCurrentTraversalInfo) {
                retval = false;
            } else {
                retval = true;
            }
            return retval;
    }
}
