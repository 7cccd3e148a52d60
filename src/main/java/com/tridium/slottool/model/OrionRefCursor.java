/*
 * Mutable holder of one ref cursor's name, element type and ref name, each null until set.
 */
package com.tridium.slottool.model;

public class OrionRefCursor
{
  public String getName() { return name; }
  public void setName(String name) { this.name = name; }
  public String getType() { return type; }
  public void setType(String type) { this.type = type; }
  public String getRef() { return ref; }
  public void setRef(String ref) { this.ref = ref; }

  private String name;
  private String type;
  private String ref;
}
