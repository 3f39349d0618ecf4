/*
 * Holds one value of a record, keyed by the Id of its part structure, and returns both unchanged.
 */
package edu.mit.osidimpl.repository.file;

import java.io.Serializable;

import org.osid.repository.RepositoryException;
import org.osid.shared.Id;

/**
 * A named value of a record.
 */
public class Part implements org.osid.repository.Part {
	private Id id;
	private Serializable value;
	private String displayName;

	/**
	 * Package-private, so parts come from Record.createPart. Asset.getPartValue matches this id
	 * against the requested part structure Id.
	 */
	Part(Id id, Serializable value) {
		this.id = id;
		this.value = value;
	}

	public Id getId() throws RepositoryException {
		return id;
	}

	public Serializable getValue() throws RepositoryException {
		return value;
	}

	public void updateDisplayName(String displayName) throws RepositoryException {
		this.displayName = displayName;
	}
}
