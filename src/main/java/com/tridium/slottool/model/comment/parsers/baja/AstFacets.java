/*
 * Renders a facets node as Java source text: one child gives that child's text, and two children
 * give a BFacets.make(key,value) call.
 */
package com.tridium.slottool.model.comment.parsers.baja;

import com.tridium.slottool.generator.CodeGenerator;

public class AstFacets extends SimpleNode
{
  public AstFacets(int id) { super(id); }
  public AstFacets(BajaParser p, int id) { super(p, id); }
  
  public String getFacets()
  {
    switch (size()) 
    {
      case 1: return get(0).toString();
      
      case 2: return "BFacets.make(" +
                     key(get(0).toString()) + "," +
                     get(1).toString() + ")";
      
      // Zero children or more than two are rejected.
      default: throw new IllegalStateException();
    }
  }
  
  /**
   * Keys that CodeGenerator.isFacetKey accepts become "BFacets." plus the key, and any other key
   * passes through unchanged.
   */
  private String key(String key)
  {
    return CodeGenerator.isFacetKey(key) ? "BFacets." + key : key;
  }
}
