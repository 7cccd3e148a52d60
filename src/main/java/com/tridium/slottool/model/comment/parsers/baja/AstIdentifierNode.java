/*
 * Node type with only constructors that forward id and parser to SimpleNode.
 */
package com.tridium.slottool.model.comment.parsers.baja;

public class AstIdentifierNode extends SimpleNode
{
  public AstIdentifierNode(int id) { super(id); }
  public AstIdentifierNode(BajaParser p, int id) { super(p, id); }
}
