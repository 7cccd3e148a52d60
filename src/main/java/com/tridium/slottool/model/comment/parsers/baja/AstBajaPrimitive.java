/*
 * Node holding a type name that stays null until setName, which only package code can call, stores
 * it.
 */
package com.tridium.slottool.model.comment.parsers.baja;

public class AstBajaPrimitive extends SimpleNode
{
  public AstBajaPrimitive(int id) { super(id); }
  public AstBajaPrimitive(BajaParser p, int id) { super(p, id); }
  
  void setName(String name) { this.name = name; }
  public String getName() { return name; }
  private String name;
}
