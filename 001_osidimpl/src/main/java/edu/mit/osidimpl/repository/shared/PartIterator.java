/*
 * Walks a list of Parts, such as a Record's live part list. nextPart throws a RepositoryException
 * once the list is exhausted.
 */
package edu.mit.osidimpl.repository.shared;

import java.util.ArrayList;
import java.util.Iterator;

import org.osid.repository.Part;
import org.osid.repository.RepositoryException;

/**
 * Iterates over a list of Parts.
 */
public class PartIterator implements org.osid.repository.PartIterator {
	private Iterator iterator;

	public PartIterator(ArrayList list) {
		// Because the iterator is taken at construction, a part added to the list afterwards makes
		// the next call fail-fast.
		iterator = list.iterator();
	}

	public boolean hasNextPart() throws RepositoryException {
		return iterator.hasNext();
	}

	public Part nextPart() throws RepositoryException {
		if (!iterator.hasNext()) {
			throw new RepositoryException("Iterator has no more elements ");
		}
		return (Part) iterator.next();
	}
}
