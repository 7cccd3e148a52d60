/*
 * Node whose children AstAnnotation reads as AstKeyValue pairs, one map entry per pair.
 */
package com.tridium.slottool.model.comment.parsers.baja;

public class AstNormalAnnotation extends SimpleNode
{
  public AstNormalAnnotation(int id) { super(id); }
  public AstNormalAnnotation(BajaParser p, int id) { super(p, id); }
}
