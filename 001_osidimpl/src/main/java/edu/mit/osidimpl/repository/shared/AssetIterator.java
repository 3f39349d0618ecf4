/*
 * Walks a list of Assets. nextAsset throws a RepositoryException past the end rather than
 * returning null, and a non-Asset element fails its cast.
 */
package edu.mit.osidimpl.repository.shared;

import java.util.ArrayList;
import java.util.Iterator;

import org.osid.repository.Asset;
import org.osid.repository.RepositoryException;

/**
 * Iterates over a list of Assets.
 */
public class AssetIterator implements org.osid.repository.AssetIterator {
	private Iterator iterator;

	public AssetIterator(ArrayList list) {
		// The list's iterator is taken once, so changes to the list afterwards make it fail-fast.
		iterator = list.iterator();
	}

	public boolean hasNextAsset() throws RepositoryException {
		return iterator.hasNext();
	}

	public Asset nextAsset() throws RepositoryException {
		if (!iterator.hasNext()) {
			throw new RepositoryException("Iterator has no more elements ");
		}
		return (Asset) iterator.next();
	}
}
