/*
 * Node type with no members beyond constructors that forward id and parser to SimpleNode.
 */
package com.tridium.slottool.model.comment.parsers.baja;

public class AstArrayDimsAndInits extends SimpleNode
{
  public AstArrayDimsAndInits(int id) { super(id); }
  public AstArrayDimsAndInits(BajaParser p, int id) { super(p, id); }
}
