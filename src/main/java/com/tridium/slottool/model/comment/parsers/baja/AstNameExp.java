/*
 * Node type whose members are just constructors forwarding id and parser upward.
 */
package com.tridium.slottool.model.comment.parsers.baja;

public class AstNameExp extends SimpleNode
{
  public AstNameExp(int id) { super(id); }
  public AstNameExp(BajaParser p, int id) { super(p, id); }
}
