/*
 * Slot node type that adds only the two constructors to SlotNode.
 */
package com.tridium.slottool.model.comment.parsers.baja;

public class AstProperty extends SlotNode
{
  public AstProperty(int id) { super(id); }
  public AstProperty(BajaParser p, int id) { super(p, id); }
}
