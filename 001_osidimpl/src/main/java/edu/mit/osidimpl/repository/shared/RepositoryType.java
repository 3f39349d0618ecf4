/*
 * Defines the five Types of the file repository, all with authority "mit.edu" and domain
 * "repository"; they differ only in keyword and description.
 */
package edu.mit.osidimpl.repository.shared;

import java.util.List;

import org.osid.shared.Type;
import org.osid.shared.TypeIterator;

/**
 * The Types of the file Repository service.
 */
public enum RepositoryType {
	DEFAULT("file repository", "A directory of files"),
	PROPERTY("repository properties", "The properties of a file repository"),
	CONTENT_STRUCTURE("content structure", "A record structure of asset content"),
	ASSET_PART("asset part", "A part that holds asset data"),
	SEARCH("wildcard search", "A search of asset properties by a wildcard pattern");

	private Type type;

	RepositoryType(String keyword, String description) {
		// The empty body creates an anonymous subclass of Type, and each constant builds its Type
		// once, when the enum is loaded.
		type = new Type("mit.edu", "repository", keyword, description) {};
	}

	public Type getType() {
		return type;
	}

	public static TypeIterator getPropertyTypes() {
		// List.of yields an immutable one-element list, so the iterator returns PROPERTY's Type
		// once and then throws.
		return new edu.mit.osidimpl.shared.TypeIterator(List.of(PROPERTY.getType()));
	}
}
