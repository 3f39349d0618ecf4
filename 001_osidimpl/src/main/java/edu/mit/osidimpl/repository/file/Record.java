/*
 * Collects the parts of one asset's record in creation order, and hands out iterators over that
 * same list. Asset.getPartValue reads it.
 */
package edu.mit.osidimpl.repository.file;

import java.io.Serializable;
import java.util.ArrayList;

import org.osid.repository.PartIterator;
import org.osid.repository.RepositoryException;
import org.osid.shared.Id;

/**
 * The record of an asset: its parts.
 */
public class Record implements org.osid.repository.Record {
	private Repository repository;
	private Id id;
	private String displayName;
	private RecordStructure recordStructure;
	/**
	 * Duplicate part structure Ids are allowed, and order is kept, which decides which duplicate a
	 * lookup sees first.
	 */
	private ArrayList<org.osid.repository.Part> parts = new ArrayList<org.osid.repository.Part>();

	public Record(Repository repository, Id id, String displayName, RecordStructure recordStructure) {
		this.repository = repository;
		this.id = id;
		this.displayName = displayName;
		this.recordStructure = recordStructure;
	}

	public org.osid.repository.Part createPart(Id partStructureId, Serializable value) throws RepositoryException {
		// Nothing checks the Id against the record structure's part structures; each call simply
		// appends.
		Part part = new Part(partStructureId, value);
		parts.add(part);
		return part;
	}

	public PartIterator getParts() throws RepositoryException {
		// The iterator runs over the live list, so a createPart call made during iteration makes
		// that iterator fail-fast.
		return new edu.mit.osidimpl.repository.shared.PartIterator(parts);
	}
}
