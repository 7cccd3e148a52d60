/*
 * Node type that adds only constructors that forward id and parser to SimpleNode.
 */
package com.tridium.slottool.model.comment.parsers.baja;

public class AstDefault extends SimpleNode
{
  public AstDefault(int id) { super(id); }
  public AstDefault(BajaParser p, int id) { super(p, id); }
}
