/*
 * Joins the names of its identifier children with dots, so children a, b and c give "a.b.c", and
 * toString returns the same text.
 */
package com.tridium.slottool.model.comment.parsers.baja;

public class AstBajaName extends SimpleNode
{
  public AstBajaName(int id) { super(id); }
  public AstBajaName(BajaParser p, int id) { super(p, id); }

  public String toString() { return getName(); }

  public String getName()
  {
    StringBuffer sb = new StringBuffer();
    for(int i=0; i<size(); ++i)
    {
      if (i > 0) sb.append(".");
      sb.append(((AstIdentifier)get(i)).getName());
    }
    return sb.toString();
  }
}
