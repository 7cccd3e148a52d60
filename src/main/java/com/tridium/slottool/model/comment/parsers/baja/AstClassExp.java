/*
 * Node type with nothing but constructors forwarding id and parser to SimpleNode.
 */
package com.tridium.slottool.model.comment.parsers.baja;

public class AstClassExp extends SimpleNode
{
  public AstClassExp(int id) { super(id); }
  public AstClassExp(BajaParser p, int id) { super(p, id); }
}
