package edu.mit.osidimpl.repository.shared;

import java.util.ArrayList;

/**
 * Iterates over a list of Properties.
 */
public class PropertiesIterator extends edu.mit.osidimpl.shared.PropertiesIterator {

	public PropertiesIterator(ArrayList properties) {
		super(properties);
	}
}
