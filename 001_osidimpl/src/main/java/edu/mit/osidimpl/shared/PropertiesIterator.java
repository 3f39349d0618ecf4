/*
 * Walks any Collection of Properties. nextProperties throws a SharedException past the end rather
 * than returning null.
 */
package edu.mit.osidimpl.shared;

import java.util.Collection;
import java.util.Iterator;

import org.osid.shared.Properties;
import org.osid.shared.SharedException;

/**
 * Iterates over a collection of Properties.
 */
public class PropertiesIterator implements org.osid.shared.PropertiesIterator {
	private Iterator iterator;

	public PropertiesIterator(Collection properties) {
		// The iterator is taken at construction from the collection passed in.
		iterator = properties.iterator();
	}

	public boolean hasNextProperties() throws SharedException {
		return iterator.hasNext();
	}

	public Properties nextProperties() throws SharedException {
		if (!iterator.hasNext()) {
			throw new SharedException("Iterator has no more elements ");
		}
		return (Properties) iterator.next();
	}
}
