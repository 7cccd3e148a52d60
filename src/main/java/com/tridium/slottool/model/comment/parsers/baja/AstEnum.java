/*
 * Node type with only constructors, which pass id and parser up to SimpleNode.
 */
package com.tridium.slottool.model.comment.parsers.baja;

public class AstEnum extends SimpleNode
{
  public AstEnum(int id) { super(id); }
  public AstEnum(BajaParser p, int id) { super(p, id); }
}
