/*
 * Node type with only constructors, which pass id and parser to SimpleNode.
 */
package com.tridium.slottool.model.comment.parsers.baja;

public class AstCastExpression extends SimpleNode
{
  public AstCastExpression(int id) { super(id); }
  public AstCastExpression(BajaParser p, int id) { super(p, id); }
}
