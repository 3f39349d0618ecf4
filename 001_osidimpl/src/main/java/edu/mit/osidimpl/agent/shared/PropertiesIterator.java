package edu.mit.osidimpl.agent.shared;

import java.util.Iterator;
import java.util.Vector;

import org.osid.shared.Properties;
import org.osid.shared.SharedException;

/**
 * Iterates over a Vector of Properties.
 */
public class PropertiesIterator implements org.osid.shared.PropertiesIterator {
	private Iterator iterator;

	public PropertiesIterator(Vector properties) throws SharedException {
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
