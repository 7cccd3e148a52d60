/*
 * Mutable description of one index: its name, a unique flag, the clustered text and its field
 * names. Fields are only appended, so they keep their declared order, and getFields returns the
 * live list.
 */
package com.tridium.slottool.model;

import java.util.LinkedList;
import java.util.List;

public class OrionIndex
{
  public String getName() { return name; }
  public void setName(String name) { this.name = name; }
  public boolean isUnique() { return unique; }
  public void setUnique(boolean unique) { this.unique = unique; }
  public String getClustered() { return clustered; }
  public void setClustered(String clustered) { this.clustered = clustered; }
  public List<String> getFields() { return fields; }
  public void addField(String field) { fields.add(field); }

  private String name;
  private boolean unique;
  private String clustered;
  private final List<String> fields = new LinkedList<>();
}
