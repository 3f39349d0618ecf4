package edu.mit.osidimpl.provider.shared;

/**
 * An Id of the Provider service, made of a string.
 */
public class Id extends edu.mit.osidimpl.shared.Id {

	public Id(String id) {
		super(id);
	}
}
