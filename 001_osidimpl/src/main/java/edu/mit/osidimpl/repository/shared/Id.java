package edu.mit.osidimpl.repository.shared;

/**
 * An Id of the Repository service, made of a string.
 */
public class Id extends edu.mit.osidimpl.shared.Id {

	public Id(String id) {
		super(id);
	}
}
