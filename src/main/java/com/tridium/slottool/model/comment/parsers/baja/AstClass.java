/*
 * Node offering lookups of its singleton marker and of its property, action and topic blocks, each
 * being the first matching child that getFirstOfType returns.
 */
package com.tridium.slottool.model.comment.parsers.baja;

public class AstClass extends SimpleNode
{
  public AstClass(int id) { super(id); }
  public AstClass(BajaParser p, int id) { super(p, id); }

  /**
   * Only the presence of an AstSingleton matters here, not its content.
   */
  public boolean isSingleton()
  {
    return getFirstOfType(AstSingleton.class) != null;
  }

  public AstPropertyBlock getPropertyBlock()
  {
    return (AstPropertyBlock)getFirstOfType(AstPropertyBlock.class);
  }

  public AstActionBlock getActionBlock()
  {
    return (AstActionBlock)getFirstOfType(AstActionBlock.class);
  }

  public AstTopicBlock getTopicBlock()
  {
    return (AstTopicBlock)getFirstOfType(AstTopicBlock.class);
  }

}
