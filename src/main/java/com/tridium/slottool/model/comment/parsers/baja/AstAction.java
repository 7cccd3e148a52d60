/*
 * Slot node whose getFormalParameter casts the first AstFormalParameter that getFirstOfType finds
 * beneath it.
 */
package com.tridium.slottool.model.comment.parsers.baja;

public class AstAction extends SlotNode
{
  public AstAction(int id) { super(id); }
  public AstAction(BajaParser p, int id) { super(p, id); }

  public AstFormalParameter getFormalParameter()
  {
    return (AstFormalParameter)getFirstOfType(AstFormalParameter.class);
  }
}
