/*
 * Holds one property slot, adding a type name and an optional default expression to Slot's data.
 * The type name starts null and the default starts empty.
 */
package com.tridium.slottool.model;

import java.util.Optional;

public class Property extends Slot
{
  public Property(String name)
  {
    super(name);
  }

  public String getTypeName() { return typeName; }
  public void setTypeName(String typeName) { this.typeName = typeName; }
  public Optional<String> getDefaultValue() { return defaultValue; }
  public void setDefaultValue(Optional<String> defaultValue) { this.defaultValue = defaultValue; }

  protected String           typeName;
  protected Optional<String> defaultValue = Optional.empty();
}
