/*
 * Walks a list of Records; Asset.getRecords passes a one-element list. nextRecord throws a
 * RepositoryException past the end instead of returning null.
 */
package edu.mit.osidimpl.repository.shared;

import java.util.ArrayList;
import java.util.Iterator;

import org.osid.repository.Record;
import org.osid.repository.RepositoryException;

/**
 * Iterates over a list of Records.
 */
public class RecordIterator implements org.osid.repository.RecordIterator {
	private Iterator iterator;

	public RecordIterator(ArrayList list) {
		// The iterator is taken once, at construction, from the list passed in.
		iterator = list.iterator();
	}

	public boolean hasNextRecord() throws RepositoryException {
		return iterator.hasNext();
	}

	public Record nextRecord() throws RepositoryException {
		if (!iterator.hasNext()) {
			throw new RepositoryException("Iterator has no more elements ");
		}
		return (Record) iterator.next();
	}
}
