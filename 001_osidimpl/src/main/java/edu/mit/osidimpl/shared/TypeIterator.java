/*
 * Walks any Collection of Types. nextType throws a SharedException once the collection is
 * exhausted.
 */
package edu.mit.osidimpl.shared;

import java.util.Collection;
import java.util.Iterator;

import org.osid.shared.SharedException;
import org.osid.shared.Type;

/**
 * Iterates over a collection of Types.
 */
public class TypeIterator implements org.osid.shared.TypeIterator {
	private Iterator iterator;

	public TypeIterator(Collection types) {
		// Accepts any Collection, such as the immutable List.of that
		// RepositoryType.getPropertyTypes passes.
		iterator = types.iterator();
	}

	public boolean hasNextType() throws SharedException {
		return iterator.hasNext();
	}

	public Type nextType() throws SharedException {
		if (!iterator.hasNext()) {
			throw new SharedException("Iterator has no more elements ");
		}
		return (Type) iterator.next();
	}
}
