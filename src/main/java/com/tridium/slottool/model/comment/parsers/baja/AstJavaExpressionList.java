/*
 * Node type declaring only constructors that forward id and parser to SimpleNode.
 */
package com.tridium.slottool.model.comment.parsers.baja;

public class AstJavaExpressionList extends SimpleNode
{
  public AstJavaExpressionList(int id) { super(id); }
  public AstJavaExpressionList(BajaParser p, int id) { super(p, id); }
}
