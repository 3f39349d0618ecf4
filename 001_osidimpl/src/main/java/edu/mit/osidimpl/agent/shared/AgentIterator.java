/*
 * Wraps one pass over a Vector's iterator and reports the end as an AgentException rather than the
 * NoSuchElementException a plain Iterator throws.
 */
package edu.mit.osidimpl.agent.shared;

import java.util.Iterator;
import java.util.Vector;

import org.osid.agent.Agent;
import org.osid.agent.AgentException;

/**
 * Iterates over a Vector of Agents or Groups.
 */
public class AgentIterator implements org.osid.agent.AgentIterator {
	private Iterator iterator;

	public AgentIterator(Vector agents) {
		iterator = agents.iterator();
	}

	public boolean hasNextAgent() throws AgentException {
		return iterator.hasNext();
	}

	public Agent nextAgent() throws AgentException {
		if (!iterator.hasNext()) {
			throw new AgentException("Iterator has no more elements ");
		}
		// A Vector element that is not an Agent fails here with ClassCastException.
		return (Agent) iterator.next();
	}
}
