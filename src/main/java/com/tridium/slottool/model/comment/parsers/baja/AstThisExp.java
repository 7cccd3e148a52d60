/*
 * Node type with only constructors, which hand id and parser to SimpleNode.
 */
package com.tridium.slottool.model.comment.parsers.baja;

public class AstThisExp extends SimpleNode
{
  public AstThisExp(int id) { super(id); }
  public AstThisExp(BajaParser p, int id) { super(p, id); }
}
