/*
 * Mutable holder of one linked cursor's name, element type and link text, each null until set.
 */
package com.tridium.slottool.model;

public class OrionLinkedCursor
{
  public String getName() { return name; }
  public void setName(String name) { this.name = name; }
  public String getType() { return type; }
  public void setType(String type) { this.type = type; }
  public String getLink() { return link; }
  public void setLink(String link) { this.link = link; }

  private String name;
  private String type;
  private String link;
}
