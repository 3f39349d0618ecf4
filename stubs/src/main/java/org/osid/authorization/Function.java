/* Stands in for the OSID v2 definitions, which no registry serves: written from this project's callers. */
package org.osid.authorization;

import org.osid.shared.Id;
import org.osid.shared.Type;

public interface Function {
    Id getId() throws AuthorizationException;

    String getReferenceName() throws AuthorizationException;

    String getDescription() throws AuthorizationException;

    Type getFunctionType() throws AuthorizationException;

    Id getQualifierHierarchyId() throws AuthorizationException;

    void updateDescription(String description) throws AuthorizationException;
}
