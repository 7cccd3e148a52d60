/*
 * Node type with only constructors that pass id and parser to SimpleNode.
 */
package com.tridium.slottool.model.comment.parsers.baja;

public class AstLiteral extends SimpleNode
{
  public AstLiteral(int id) { super(id); }
  public AstLiteral(BajaParser p, int id) { super(p, id); }
}
