/*
 * Node type that has only constructors, which hand id and parser to SimpleNode.
 */
package com.tridium.slottool.model.comment.parsers.baja;

public class AstArrayInitializer extends SimpleNode
{
  public AstArrayInitializer(int id) { super(id); }
  public AstArrayInitializer(BajaParser p, int id) { super(p, id); }
}
