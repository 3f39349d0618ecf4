/*
 * Each constant builds one Type in authority mit.edu and domain agent from its keyword and
 * description. getPropertyTypes offers just the PROPERTY Type, through the project's own
 * TypeIterator.
 */
package edu.mit.osidimpl.agent.shared;

import java.util.List;

import org.osid.shared.SharedException;
import org.osid.shared.Type;
import org.osid.shared.TypeIterator;

/**
 * The Type of a unix user, and the Type of its properties.
 */
public enum AgentType {
	DEFAULT("unix user", "A user of the unix passwd database"),
	PROPERTY("unix user properties", "The properties of a unix user");

	private Type type;

	AgentType(String keyword, String description) {
		// The empty braces create an anonymous subclass of Type.
		type = new Type("mit.edu", "agent", keyword, description) {};
	}

	public Type getType() {
		return type;
	}

	public static TypeIterator getPropertyTypes() throws SharedException {
		return new edu.mit.osidimpl.shared.TypeIterator(List.of(PROPERTY.getType()));
	}
}
