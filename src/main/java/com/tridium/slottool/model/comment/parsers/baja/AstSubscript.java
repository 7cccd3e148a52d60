/*
 * Node type with only constructors that forward id and parser to SimpleNode.
 */
package com.tridium.slottool.model.comment.parsers.baja;

public class AstSubscript extends SimpleNode
{
  public AstSubscript(int id) { super(id); }
  public AstSubscript(BajaParser p, int id) { super(p, id); }
}
