/*
 * A property whose generated slot type is `BRef`, and whose reference type also appears in the
 * generated resolver casts.
 */
package com.tridium.slottool.model;

import java.util.Optional;

public class OrionProperty extends Property
{
  public OrionProperty(String name, String refType)
  {
    super(name);

    this.typeName     = "BRef";
    // The default puts the reference type name inside a quoted string literal.
    this.defaultValue = Optional.of("BRef.make(\"" + refType + "\")");
    this.refType      = refType;
  }

  public String getRefType() { return refType; }

  private final String refType;
}
