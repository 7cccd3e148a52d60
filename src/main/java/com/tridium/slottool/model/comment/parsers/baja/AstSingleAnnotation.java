/*
 * Node whose child() AstAnnotation stores as the single "value" entry of its map.
 */
package com.tridium.slottool.model.comment.parsers.baja;

public class AstSingleAnnotation extends SimpleNode
{
  public AstSingleAnnotation(int id) { super(id); }
  public AstSingleAnnotation(BajaParser p, int id) { super(p, id); }
}
