package edu.mit.osidimpl.hierarchy;

import java.util.Iterator;
import java.util.NoSuchElementException;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.osid.hierarchy.HierarchyException;
import org.osid.hierarchy.Node;
import org.osid.hierarchy.NodeIterator;

/**
 * A <code>NodeIterator</code> to be used with the <code>Hierarchy</code>.
 */
public class MitNodeIterator implements NodeIterator {

	/**
	 *  Actual persistent object storage 
	 */
	private Iterator mIterator;

	/**
	 * Constructor 
	 * 
	 * @param it Iterator containing <code>PersistentNode</code> objects
	 */
	MitNodeIterator(Iterator it) {
		// The iterator is stored by reference, so advancing it elsewhere also advances this
		// wrapper.
		mIterator = it;
	}

	/**
	 * Returns the next <code>Node</code>.
	 * 
	 * @return the next <code>Node</code>
	 * @throws HierarchyException arg
	 */
	public Node nextNode() throws HierarchyException {
		Object o = null;
		try {
			// Running past the end surfaces as the OSID HierarchyException instead of the
			// unchecked NoSuchElementException.
			o = mIterator.next();
		} catch (NoSuchElementException e) {
			throw new HierarchyException("Iterator has no more elements ");
		}

		try {
			// A new MitNode wraps each element on every call. A ClassCastException from an element
			// that is not a PersistentNode also becomes a HierarchyException.
			return new MitNode((PersistentNode) o);
		} catch (Exception e) {
			throw new HierarchyException("NodeType has never been added ");
		}
	}

	/**
	 * Tests if there is another <code>Node</code>.
	 * 
	 * @return true if there is another <code>Node</code>, false otherwise
	 * @throws HierarchyException arg
	 */
	public boolean hasNextNode() throws HierarchyException {
		return mIterator.hasNext();
	}

	private static Log mLog = LogFactory.getLog(MitNodeIterator.class);
}
