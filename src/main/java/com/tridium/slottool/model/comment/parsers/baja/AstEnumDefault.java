/*
 * Node type declaring just constructors that forward id and parser to SimpleNode.
 */
package com.tridium.slottool.model.comment.parsers.baja;

public class AstEnumDefault extends SimpleNode
{
  public AstEnumDefault(int id) { super(id); }
  public AstEnumDefault(BajaParser p, int id) { super(p, id); }
}
