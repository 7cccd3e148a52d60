/*
 * Holds one facet as source text that is emitted without quoting or escaping.
 */
package com.tridium.slottool.model;

import java.util.Optional;

public class Facet
{
  public Facet(String name, String value)
  {
    this.name  = Optional.ofNullable(name);
    this.value = value;
  }

  public Optional<String> getName() { return name; }
  public String getValue() { return value; }

  /**
   * With a name, the result is a `BFacets.make` call, for example name "min" and value "0" give
   * `BFacets.make(min, 0)`; without a name, only the value is returned.
   */
  public String getFacet() { return name.map(n -> String.format(BFACET_MAKE, n, value)).orElse(value); }

  private final Optional<String> name;
  private final String value;

  public static final String BFACET_MAKE = "BFacets.make(%s, %s)";
}
