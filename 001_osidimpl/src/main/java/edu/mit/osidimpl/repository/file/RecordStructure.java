/*
 * Describes the records of a repository's assets: a type and descriptive strings fixed at
 * construction, plus part structures added one at a time by same-package code.
 */
package edu.mit.osidimpl.repository.file;

import java.util.ArrayList;

import org.osid.repository.RepositoryException;
import org.osid.shared.Id;
import org.osid.shared.Type;

/**
 * The structure of the records of a Repository's assets: its part structures.
 */
public class RecordStructure implements org.osid.repository.RecordStructure {
	private Repository repository;
	private Id id;
	private Type type;
	private String displayName;
	private String description;
	private String format;
	private String schema;
	/**
	 * Starts empty and grows only through addPartStructure, in the order of the calls.
	 */
	private ArrayList<PartStructure> partStructures = new ArrayList<PartStructure>();

	public RecordStructure(Repository repository, Id id, Type type, String displayName, String description, String format, String schema) {
		this.repository = repository;
		this.id = id;
		this.type = type;
		this.displayName = displayName;
		this.description = description;
		this.format = format;
		this.schema = schema;
	}

	/**
	 * Appends without checking for duplicates, so adding the same structure twice keeps both
	 * entries.
	 */
	void addPartStructure(PartStructure partStructure) {
		partStructures.add(partStructure);
	}

	public Type getType() throws RepositoryException {
		return type;
	}
}
