/*
 * Wraps a node's user-defined identifier string as an Id; isEqual compares the other Id's string
 * with it through Objects.equals, so two null strings also count as equal.
 */
package edu.mit.osidimpl.hierarchy;

import java.util.Objects;

import org.osid.shared.Id;
import org.osid.shared.SharedException;

/**
 * Id wrapping the user-defined identifier of a node
 */
public class UserNodeId
    implements Id {
    private String mId;
    UserNodeId() {
    }
    UserNodeId(String id) {
        mId = id;
    }
    public boolean isEqual(Id id)
        throws SharedException {
        return Objects.equals(id.getIdString(), mId);
    }
    public String getIdString() throws SharedException {
        return mId;
    }
}
