/*
 * Range entry whose child 0 is its name identifier; its ordinal text stays null until package code
 * sets it, as AstRangeBlock.initOrdinals does.
 */
package com.tridium.slottool.model.comment.parsers.baja;

public class AstRange extends SimpleNode
{
  public AstRange(int id) { super(id); }
  public AstRange(BajaParser p, int id) { super(p, id); }

  public String getName()
  {
    return ((AstIdentifier)get(0)).getName();
  }

  public String getOrdinal()
  {
    return ordinal;
  }

  void setOrdinal(String ordinal)
  {
    this.ordinal = ordinal;
  }
  
  private String ordinal;
}
