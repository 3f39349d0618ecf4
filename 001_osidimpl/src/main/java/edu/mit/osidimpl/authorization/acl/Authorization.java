package edu.mit.osidimpl.authorization.acl;

import org.osid.authorization.AuthorizationException;
import org.osid.shared.Id;

/**
 * Grants an agent a function over a qualifier. It has no effective or expiration date, so it is
 * always active.
 */
public class Authorization implements org.osid.authorization.Authorization {

  private Id agentId;
  private org.osid.authorization.Function function;
  private org.osid.authorization.Qualifier qualifier;

  public Authorization (Id agentId, org.osid.authorization.Function function, org.osid.authorization.Qualifier qualifier) throws AuthorizationException {

    this.agentId = agentId;
    this.function = function;
    this.qualifier = qualifier;
  }

  public Id getAgentId() throws AuthorizationException {
    return agentId;
  }

  public org.osid.authorization.Function getFunction() throws AuthorizationException {
    return function;
  }

  public org.osid.authorization.Qualifier getQualifier() throws AuthorizationException {
    return qualifier;
  }

  public boolean isActiveNow() throws AuthorizationException {
    return true;
  }
}
