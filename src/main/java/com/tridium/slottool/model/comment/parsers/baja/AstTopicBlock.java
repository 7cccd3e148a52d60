/*
 * Block node with only constructors, found by AstClass.getTopicBlock through getFirstOfType.
 */
package com.tridium.slottool.model.comment.parsers.baja;

public class AstTopicBlock extends SimpleNode
{
  public AstTopicBlock(int id) { super(id); }
  public AstTopicBlock(BajaParser p, int id) { super(p, id); }
}
