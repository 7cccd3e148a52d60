/*
 * Marker node; AstClass.isSingleton only checks whether one is present.
 */
package com.tridium.slottool.model.comment.parsers.baja;

public class AstSingleton extends SimpleNode
{
  public AstSingleton(int id) { super(id); }
  public AstSingleton(BajaParser p, int id) { super(p, id); }
}
