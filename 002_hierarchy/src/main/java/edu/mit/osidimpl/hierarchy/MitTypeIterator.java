package edu.mit.osidimpl.hierarchy;

import java.util.Iterator;
import java.util.NoSuchElementException;

import org.osid.shared.SharedException;
import org.osid.shared.Type;
import org.osid.shared.TypeIterator;

/**
 * Iterator of Types
 */
public class MitTypeIterator
implements TypeIterator {
    // The iterator on database queries return lists
    private Iterator mIterator;

    /**
     * Constructor
     * @param iterator iterator over specified object
     */
    MitTypeIterator(Iterator iterator) {
        mIterator = iterator;
    }

    /**
     *  Get the next type in the types
     *
     *  @return type
     *
     * @exception org.osid.shared.SharedException
     *      <code>Iterator</code> has no more elements.
     */
    public Type nextType()
        throws SharedException {
        Object o;
        try {
            o = mIterator.next();
        } catch (NoSuchElementException nse) {
            throw new SharedException("Iterator has no more elements ");
        }
        try {
            return new NodeType((PersistentNodeType) o);
        } catch (Exception e) {
            throw new SharedException("Unknown Type ");
        }
    }

    /**
     * Returns true if another element may be obtained
     * with the next nextType() message.
     *
     * @return <code>true</code> if the next <code>nextType()</code>
     *         will succeed; <code>false</code> otherwise.
     * @exception org.osid.shared.SharedException
     */
    public boolean hasNextType()
        throws SharedException {
        return mIterator.hasNext();
    }
}
