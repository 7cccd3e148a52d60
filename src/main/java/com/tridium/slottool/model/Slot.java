/*
 * Common mutable state for a generated slot: its name, optional flags and javadoc, facets, and
 * override and deprecated markers. Each value is changed through its own setter.
 */
package com.tridium.slottool.model;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;

public abstract class Slot
{
  protected Slot(String name)
  {
    this.name = name;
  }

  public String getName() { return name; }
  public final Optional<String> getFlags() { return flags; }
  public void setFlags(Optional<String> flags) { this.flags = flags; }
  public Optional<String> getJavaDoc() { return javaDoc; }
  public void setJavaDoc(Optional<String> javaDoc) { this.javaDoc = javaDoc; }
  public List<Facet> getFacets() { return this.facets; }
  /**
   * An empty `Optional` keeps the current list; a present one replaces it with the given list
   * object itself, not a copy.
   */
  public void setFacets(Optional<List<Facet>> facets) { facets.ifPresent( (fcts) -> this.facets = fcts);}
  public boolean isOverride() { return override; }
  /**
   * The `Boolean` is unboxed into the field, so passing null throws `NullPointerException`.
   */
  public void setOverride(Boolean override) { this.override = override; }
  public boolean isDeprecated() { return deprecated; }
  public void setDeprecated(boolean deprecated) { this.deprecated = deprecated; }

  protected String          name;
  protected Optional<String> flags   = Optional.empty();
  protected Optional<String> javaDoc = Optional.empty();
  protected boolean override;
  protected boolean deprecated;

  private List<Facet> facets  = new ArrayList<>();
}
