/*
 * Slot node type that adds nothing to SlotNode except the two constructors.
 */
package com.tridium.slottool.model.comment.parsers.baja;

public class AstTopic extends SlotNode
{
  public AstTopic(int id) { super(id); }
  public AstTopic(BajaParser p, int id) { super(p, id); }
}
