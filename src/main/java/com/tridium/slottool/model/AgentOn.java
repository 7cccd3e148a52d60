/*
 * Immutable record of one AgentOn declaration: the type names it applies to, plus the optional
 * app, required permissions and preferred default texts. The list is stored as given, not copied,
 * so later changes made by the caller show through.
 */
package com.tridium.slottool.model;

import java.util.List;
import java.util.Optional;

public class AgentOn
{
  public AgentOn(List<String> types, Optional<String> app,
                 Optional<String> requiredPermissions, Optional<String> preferredDefault)
  {
    this.types               = types;
    this.app                 = app;
    this.requiredPermissions = requiredPermissions;
    this.preferredDefault    = preferredDefault;
  }

  public List<String> getTypes() { return types; }
  public Optional<String> getApp() { return app; }
  public Optional<String> getRequiredPermissions() { return requiredPermissions; }
  public Optional<String> getPreferredDefault() { return preferredDefault; }

  private final List<String> types;
  private final Optional<String> app;
  private final Optional<String> requiredPermissions;
  private final Optional<String> preferredDefault;
}
