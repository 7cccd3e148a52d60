/*
 * Block node with only constructors, found by AstClass.getPropertyBlock through getFirstOfType.
 */
package com.tridium.slottool.model.comment.parsers.baja;

public class AstPropertyBlock extends SimpleNode
{
  public AstPropertyBlock(int id) { super(id); }
  public AstPropertyBlock(BajaParser p, int id) { super(p, id); }
}
