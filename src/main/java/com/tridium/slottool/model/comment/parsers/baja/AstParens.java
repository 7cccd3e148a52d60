/*
 * Node type with nothing but constructors forwarding id and parser to SimpleNode.
 */
package com.tridium.slottool.model.comment.parsers.baja;

public class AstParens extends SimpleNode
{
  public AstParens(int id) { super(id); }
  public AstParens(BajaParser p, int id) { super(p, id); }
}
