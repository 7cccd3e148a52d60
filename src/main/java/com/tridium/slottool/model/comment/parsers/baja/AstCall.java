/*
 * Node type that declares nothing but constructors that forward id and parser to SimpleNode.
 */
package com.tridium.slottool.model.comment.parsers.baja;

public class AstCall extends SimpleNode
{
  public AstCall(int id) { super(id); }
  public AstCall(BajaParser p, int id) { super(p, id); }
}
