/*
 * Walks the list of Providers it is given, through an iterator taken from that list at
 * construction. getNextProvider throws a ProviderException past the end instead of returning null.
 */
package edu.mit.osidimpl.provider.shared;

import java.util.ArrayList;
import java.util.Iterator;

import org.osid.provider.Provider;
import org.osid.provider.ProviderException;

/**
 * Iterates over a list of Providers.
 */
public class ProviderIterator implements org.osid.provider.ProviderIterator {
	private Iterator iterator;

	public ProviderIterator(ArrayList providers) {
		// The iterator is created now, so changing the ArrayList afterwards makes it fail-fast.
		iterator = providers.iterator();
	}

	public boolean hasNextProvider() throws ProviderException {
		return iterator.hasNext();
	}

	public Provider getNextProvider() throws ProviderException {
		if (!iterator.hasNext()) {
			throw new ProviderException("Iterator has no more elements ");
		}
		return (Provider) iterator.next();
	}
}
