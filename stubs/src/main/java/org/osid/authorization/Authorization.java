/* Stands in for the OSID v2 definitions, which no registry serves: written from this project's callers. */
package org.osid.authorization;

import org.osid.shared.Id;

public interface Authorization {
    Id getAgentId() throws AuthorizationException;

    Function getFunction() throws AuthorizationException;

    Qualifier getQualifier() throws AuthorizationException;

    boolean isActiveNow() throws AuthorizationException;
}
