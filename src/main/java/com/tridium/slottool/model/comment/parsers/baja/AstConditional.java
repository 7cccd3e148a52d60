/*
 * Node type whose only members are constructors that forward id and parser upward.
 */
package com.tridium.slottool.model.comment.parsers.baja;

public class AstConditional extends SimpleNode
{
  public AstConditional(int id) { super(id); }
  public AstConditional(BajaParser p, int id) { super(p, id); }
}
