/*
 * Node type with nothing but constructors that forward id and parser to SimpleNode.
 */
package com.tridium.slottool.model.comment.parsers.baja;

public class AstUnary_prefix extends SimpleNode
{
  public AstUnary_prefix(int id) { super(id); }
  public AstUnary_prefix(BajaParser p, int id) { super(p, id); }
}
