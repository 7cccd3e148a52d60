/*
 * Node type with only constructors that pass the id, and optionally the parser, to SimpleNode.
 */
package com.tridium.slottool.model.comment.parsers.baja;

public class AstArguments extends SimpleNode
{
  public AstArguments(int id) { super(id); }
  public AstArguments(BajaParser p, int id) { super(p, id); }
}
