/*
 * Mirrors the unix user Types for unix groups: each constant holds one Type in authority mit.edu
 * and domain agent, so group and user Types differ only by keyword.
 */
package edu.mit.osidimpl.agent.shared;

import java.util.List;

import org.osid.shared.SharedException;
import org.osid.shared.Type;
import org.osid.shared.TypeIterator;

/**
 * The Type of a unix group, and the Type of its properties.
 */
public enum GroupType {
	DEFAULT("unix group", "A group of the unix group database"),
	PROPERTY("unix group properties", "The properties of a unix group");

	private Type type;

	GroupType(String keyword, String description) {
		type = new Type("mit.edu", "agent", keyword, description) {};
	}

	public Type getType() {
		return type;
	}

	public static TypeIterator getPropertyTypes() throws SharedException {
		// Only PROPERTY is listed; DEFAULT is not a property Type.
		return new edu.mit.osidimpl.shared.TypeIterator(List.of(PROPERTY.getType()));
	}
}
