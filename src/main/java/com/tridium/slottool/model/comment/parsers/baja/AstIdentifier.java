/*
 * Parse tree node for one identifier, holding its name text; only classes in the parser's package
 * can set the name, and toString prints it.
 */
package com.tridium.slottool.model.comment.parsers.baja;

public class AstIdentifier extends SimpleNode
{
  public AstIdentifier(int id) { super(id); }
  public AstIdentifier(BajaParser p, int id) { super(p, id); }

  public String toString() { return getName(); }

  void setName(String name) { this.name = name; }
  public String getName() { return name; }
  private String name;
}
