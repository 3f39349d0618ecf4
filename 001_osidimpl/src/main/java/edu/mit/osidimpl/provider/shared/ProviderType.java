package edu.mit.osidimpl.provider.shared;

import edu.mit.osidimpl.repository.shared.RepositoryType;

import org.osid.shared.Type;

/**
 * The Types of the Provider service.
 */
public enum ProviderType {
	/** the search of the provider repository, which is a file Repository */
	SEARCH(RepositoryType.SEARCH.getType()),
	PROPERTY(new Type("mit.edu", "provider", "provider properties", "The properties of a provider") {});

	private Type type;

	ProviderType(Type type) {
		this.type = type;
	}

	public Type getType() {
		return type;
	}
}
