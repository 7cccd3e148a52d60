/*
 * Pair node: AstAnnotation reads child 0 as the key identifier and child 1 as the value.
 */
package com.tridium.slottool.model.comment.parsers.baja;

public class AstKeyValue extends SimpleNode
{
  public AstKeyValue(int id) { super(id); }
  public AstKeyValue(BajaParser p, int id) { super(p, id); }
}
