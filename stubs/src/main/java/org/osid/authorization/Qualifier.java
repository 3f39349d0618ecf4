/* Stands in for the OSID v2 definitions, which no registry serves: written from this project's callers. */
package org.osid.authorization;

import org.osid.shared.Id;
import org.osid.shared.Type;

public interface Qualifier {
    Id getId() throws AuthorizationException;

    String getReferenceName() throws AuthorizationException;

    String getDescription() throws AuthorizationException;

    Type getQualifierType() throws AuthorizationException;
}
