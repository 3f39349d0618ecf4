package edu.mit.osidimpl.hierarchy;

import java.util.Iterator;
import java.util.NoSuchElementException;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.osid.hierarchy.Hierarchy;
import org.osid.hierarchy.HierarchyException;
import org.osid.hierarchy.HierarchyIterator;

/**
 * A <code>HierarchyIterator</code> to be used with the <code>HierarchyManager</code>.
 */
public class MitHierarchyIterator implements HierarchyIterator {

	/**
	 *  Actual persistent object storage 
	 */
	private Iterator mIterator;

	private static Log mLog = LogFactory.getLog(MitHierarchyIterator.class);

	/**
	 * Constructor 
	 * 
	 * @param it Iterator containing <code>PersistentHierarchy</code> objects
	 */
	MitHierarchyIterator(Iterator it) {
		// The iterator is stored by reference, so advancing it elsewhere also advances this
		// wrapper.
		mIterator = it;
	}

	/**
	 * Return the next <code>Hierarchy</code>.
	 * 
	 * @return the next <code>Hierarchy</code>
	 * @throws HierarchyException
	 */
	public Hierarchy nextHierarchy() throws HierarchyException {
		Object o = null;
		try {
			// Running past the end surfaces as the OSID HierarchyException instead of the
			// unchecked NoSuchElementException.
			o = mIterator.next();
		} catch (NoSuchElementException e) {
			throw new HierarchyException("Iterator has no more elements ");
		}

		try {
			// A new MitHierarchy wraps each element on every call. Any failure here, including a
			// ClassCastException from an element that is not a PersistentHierarchy, becomes a
			// HierarchyException.
			return new MitHierarchy((PersistentHierarchy) o);
		} catch (Exception e) {
			throw new HierarchyException("NodeType has never been added ");
		}
	}

	/**
	 * Test if there is another <code>Hierarchy</code>.
	 * 
	 * @return true if there is another <code>Hierarchy</code>, false otherwise
	 * @throws HierarchyException
	 */
	public boolean hasNextHierarchy() throws HierarchyException {
		// Only peeks at the wrapped iterator; no element is consumed.
		return mIterator.hasNext();
	}
}
