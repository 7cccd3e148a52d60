/*
 * Node type declaring just constructors that pass id and parser upward.
 */
package com.tridium.slottool.model.comment.parsers.baja;

public class AstSuperExp extends SimpleNode
{
  public AstSuperExp(int id) { super(id); }
  public AstSuperExp(BajaParser p, int id) { super(p, id); }
}
