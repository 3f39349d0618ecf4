package edu.mit.osidimpl.shared;

import org.osid.shared.SharedException;

/**
 * An Id made of a string; two Ids are equal when their strings are.
 */
public class Id implements org.osid.shared.Id {
	private String id;

	public Id(String id) {
		this.id = id;
	}

	public String getIdString() throws SharedException {
		return id;
	}

	public boolean isEqual(org.osid.shared.Id id) throws SharedException {
		return id != null && this.id.equals(id.getIdString());
	}

	public String toString() {
		return id;
	}
}
