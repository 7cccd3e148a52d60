/*
 * Node type with only constructors, which forward id and parser to SimpleNode.
 */
package com.tridium.slottool.model.comment.parsers.baja;

public class AstAllocationExpression extends SimpleNode
{
  public AstAllocationExpression(int id) { super(id); }
  public AstAllocationExpression(BajaParser p, int id) { super(p, id); }
}
