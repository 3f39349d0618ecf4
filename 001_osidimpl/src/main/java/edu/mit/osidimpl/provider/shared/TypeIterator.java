package edu.mit.osidimpl.provider.shared;

import java.util.ArrayList;

/**
 * Iterates over a list of Types.
 */
public class TypeIterator extends edu.mit.osidimpl.shared.TypeIterator {

	public TypeIterator(ArrayList types) {
		super(types);
	}
}
