package edu.mit.osidimpl.provider.shared;

import java.util.Map;

/**
 * The properties of a Provider, held in a Map.
 */
public class Properties extends edu.mit.osidimpl.shared.Properties {

	public Properties(Map map) {
		super(map);
	}
}
