/*
 * Walks a list of RecordStructures; Asset.getRecordStructures passes one element.
 * nextRecordStructure throws a RepositoryException past the end rather than returning null.
 */
package edu.mit.osidimpl.repository.shared;

import java.util.ArrayList;
import java.util.Iterator;

import org.osid.repository.RecordStructure;
import org.osid.repository.RepositoryException;

/**
 * Iterates over a list of RecordStructures.
 */
public class RecordStructureIterator implements org.osid.repository.RecordStructureIterator {
	private Iterator iterator;

	public RecordStructureIterator(ArrayList list) {
		// The iterator is fixed at construction, so a list changed afterwards makes it fail-fast.
		iterator = list.iterator();
	}

	public boolean hasNextRecordStructure() throws RepositoryException {
		return iterator.hasNext();
	}

	public RecordStructure nextRecordStructure() throws RepositoryException {
		if (!iterator.hasNext()) {
			throw new RepositoryException("Iterator has no more elements ");
		}
		return (RecordStructure) iterator.next();
	}
}
