/*
 * Holds the Id, type, names and owning record structure of a part structure. It exposes no
 * accessors.
 */
package edu.mit.osidimpl.repository.file;

import org.osid.shared.Id;
import org.osid.shared.Type;

/**
 * The structure of a part of a record.
 */
public class PartStructure {
	private Repository repository;
	private Id id;
	private Type type;
	private String displayName;
	private String description;
	private RecordStructure recordStructure;

	/**
	 * Storing recordStructure does not register this object with it; that takes a separate call to
	 * RecordStructure.addPartStructure.
	 */
	public PartStructure(Repository repository, Id id, Type type, String displayName, String description, RecordStructure recordStructure) {
		this.repository = repository;
		this.id = id;
		this.type = type;
		this.displayName = displayName;
		this.description = description;
		this.recordStructure = recordStructure;
	}
}
