/*
 * Node type with only constructors, which hand id and parser to SimpleNode.
 */
package com.tridium.slottool.model.comment.parsers.baja;

public class AstInstanceOf extends SimpleNode
{
  public AstInstanceOf(int id) { super(id); }
  public AstInstanceOf(BajaParser p, int id) { super(p, id); }
}
