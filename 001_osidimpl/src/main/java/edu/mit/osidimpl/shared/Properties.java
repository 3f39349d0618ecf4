/*
 * Exposes a Map as OSID Properties: getKeys walks the map's key set, and getProperty looks a key
 * up.
 */
package edu.mit.osidimpl.shared;

import java.io.Serializable;
import java.util.Iterator;
import java.util.Map;

import org.osid.shared.ObjectIterator;
import org.osid.shared.SharedException;

/**
 * Properties held in a Map.
 */
public class Properties implements org.osid.shared.Properties {
	private Map map;

	public Properties(Map map) {
		// The map is kept by reference, not copied, so later changes to it show through both
		// methods.
		this.map = map;
	}

	public ObjectIterator getKeys() throws SharedException {
		// Keys come in the map's own order; for a HashMap that order is unspecified.
		final Iterator keys = map.keySet().iterator();
		return new ObjectIterator() {
			public boolean hasNextObject() throws SharedException {
				return keys.hasNext();
			}

			public Serializable nextObject() throws SharedException {
				if (!keys.hasNext()) {
					throw new SharedException("Iterator has no more elements ");
				}
				// A key that is not Serializable fails this cast with a ClassCastException.
				return (Serializable) keys.next();
			}
		};
	}

	/**
	 * @throws SharedException "Unknown key " if there is no such property
	 */
	public Serializable getProperty(Serializable key) throws SharedException {
		// containsKey separates an absent key, which throws, from a key mapped to null. With a map
		// {a=null}, getProperty("a") returns null, while getProperty("b") throws "Unknown key ".
		if (!map.containsKey(key)) {
			throw new SharedException("Unknown key ");
		}
		return (Serializable) map.get(key);
	}
}
