/*
 * Parameter node whose child 0 is its name identifier and whose optional child 1 is its type;
 * getType returns null when only the name is present.
 */
package com.tridium.slottool.model.comment.parsers.baja;

public class AstFormalParameter extends SimpleNode
{
  public AstFormalParameter(int id) { super(id); }
  public AstFormalParameter(BajaParser p, int id) { super(p, id); }

  public String getName()
  {
    return ((AstIdentifier)get(0)).getName();
  }

  public AstBajaType getType()
  {
    return size() == 1 ? null : (AstBajaType)get(1);
  }
}
