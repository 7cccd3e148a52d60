/*
 * Node type whose only members are constructors forwarding id and parser to SimpleNode.
 */
package com.tridium.slottool.model.comment.parsers.baja;

public class AstUnit extends SimpleNode
{
  public AstUnit(int id) { super(id); }
  public AstUnit(BajaParser p, int id) { super(p, id); }
}
