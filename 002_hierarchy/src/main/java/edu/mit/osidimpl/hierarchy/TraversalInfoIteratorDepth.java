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
 * Class TraversalInfoIteratorDepth
 *
 *      TraversalInfoIterator for depth first
 *
 */
public class TraversalInfoIteratorDepth 
    implements TraversalInfoIterator {
    int mDirection;
    int mMaxLevel;
    ArrayList mVisited;
    MitTraversalInfo mCurrentTraversalInfo;
    HashSet mAllNodesSeen;
    PersistentHierarchy mPh;
    private static Log mLog = LogFactory.getLog(TraversalInfoIteratorDepth.class);

    /**
     * Constructor
     *
     * @param starter Starting Node
     * @param direction Direction (parents or children)
     * @param levels max levels
     */
    TraversalInfoIteratorDepth(PersistentNode starter,
                               int direction,
                               int levels) {
        mDirection = direction;
        mMaxLevel = levels;
        mCurrentTraversalInfo = new MitTraversalInfo(starter, 0);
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
        Session s = null;
        Transaction t = null;

        if (null == mCurrentTraversalInfo) {
            throw new HierarchyException("Iterator has no more elements ");
        }
        retval = mCurrentTraversalInfo;

        int level = mCurrentTraversalInfo.getLevel();
        PersistentNode pn = mCurrentTraversalInfo.getPersistentNode();
        if (mPh.getAllowsRecursion()){
            mAllNodesSeen.add(pn);
        }
        // Null it out so if an exception thrown, try not to return one that has already been seen
        mCurrentTraversalInfo = null;
        try {
            s = HibernateHelper.currentSession();
            t = s.beginTransaction();

            if (level < mMaxLevel
                || mMaxLevel < 0) {
                // Take a light read lock on the node before touching it
                s.lock(pn, LockMode.READ);
                Iterator iter = null;
                if (2 == mDirection) {

                    List mylist = s.find("select n from PersistentNode as n join n.parentSet as p where p.privateId=?",
                                         pn.getPrivateId(),
                                         Hibernate.LONG);
                    if (!mylist.isEmpty()) {
                        iter = mylist.iterator();
                    }
                } else {
                    Set myset = pn.getParentSet();
                    if (!myset.isEmpty()) {
                        iter = myset.iterator();
                    }
                }

                if (null != iter){
                    if (iter.hasNext()) {
                        // Go deeper if there
                        level++;
                        PersistentNode curNode = (PersistentNode) iter.next();
                        mCurrentTraversalInfo = new MitTraversalInfo(curNode, level);
                        mVisited.add(0, iter);
                    }
                }
            }

            // In a recursive hierarchy a node already seen is passed over, and the walk goes on
            // with the next one; one still seen when the walk ends is dropped below.
            while ((null == mCurrentTraversalInfo
                    || (mPh.getIsRecursive() && mAllNodesSeen.contains(mCurrentTraversalInfo.getPersistentNode())))
                   && !mVisited.isEmpty()) {
                // Back up and get next item
                level--;
                Iterator iter = (Iterator) mVisited.get(0);
                if (iter.hasNext()) {
                    level++;
                    PersistentNode curNode = (PersistentNode) iter.next();
                    mCurrentTraversalInfo = new MitTraversalInfo(curNode, level);
                } else {
                    mVisited.remove(0);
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
            mLog.error("Failed to iterate Depth-wise traversal", e);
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
     * Returns true if there is another element in this <code>Iterator</code>.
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
