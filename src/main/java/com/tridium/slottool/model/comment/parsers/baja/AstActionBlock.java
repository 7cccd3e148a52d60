/*
 * Block node with only constructors, found by AstClass.getActionBlock through getFirstOfType.
 */
package com.tridium.slottool.model.comment.parsers.baja;

public class AstActionBlock extends SimpleNode
{
  public AstActionBlock(int id) { super(id); }
  public AstActionBlock(BajaParser p, int id) { super(p, id); }
}
