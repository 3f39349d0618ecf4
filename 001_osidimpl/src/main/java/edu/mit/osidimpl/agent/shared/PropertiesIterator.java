/*
 * Narrows the shared PropertiesIterator to this package and passes the Vector straight to it.
 */
package edu.mit.osidimpl.agent.shared;

import java.util.Vector;

import org.osid.shared.SharedException;

/**
 * Iterates over a Vector of Properties.
 */
public class PropertiesIterator extends edu.mit.osidimpl.shared.PropertiesIterator {

	public PropertiesIterator(Vector properties) throws SharedException {
		super(properties);
	}
}
