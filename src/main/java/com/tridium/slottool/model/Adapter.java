/*
 * Immutable pair of the from and to type texts of an Adapter declaration.
 */
package com.tridium.slottool.model;

public class Adapter
{
  public Adapter(String from, String to)
  {
    this.from = from;
    this.to   = to;
  }

  public String getFrom() { return from; }
  public String getTo() { return to; }

  private final String from;
  private final String to;
}
