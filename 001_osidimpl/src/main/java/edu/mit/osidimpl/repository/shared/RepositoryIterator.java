/*
 * Walks a list of Repositories; the file RepositoryManager passes a one-element list.
 * nextRepository throws a RepositoryException once that list is exhausted.
 */
package edu.mit.osidimpl.repository.shared;

import java.util.ArrayList;
import java.util.Iterator;

import org.osid.repository.Repository;
import org.osid.repository.RepositoryException;

/**
 * Iterates over a list of Repositorys.
 */
public class RepositoryIterator implements org.osid.repository.RepositoryIterator {
	private Iterator iterator;

	public RepositoryIterator(ArrayList list) {
		// The iterator is taken when the object is built, not when it is first used.
		iterator = list.iterator();
	}

	public boolean hasNextRepository() throws RepositoryException {
		return iterator.hasNext();
	}

	public Repository nextRepository() throws RepositoryException {
		if (!iterator.hasNext()) {
			throw new RepositoryException("Iterator has no more elements ");
		}
		return (Repository) iterator.next();
	}
}
