/*
 * Combines facets children into one Java expression: none gives BFacets.NULL, one gives its own
 * text, and two or more are folded from the left into nested BFacets.make calls.
 */
package com.tridium.slottool.model.comment.parsers.baja;

public class AstSlotFacets extends SimpleNode
{
  public AstSlotFacets(int id) { super(id); }
  public AstSlotFacets(BajaParser p, int id) { super(p, id); }
  
  public String getFacets()
  {
    switch (size()) 
    {
      case 0: return "BFacets.NULL";
      
      case 1: return ((AstFacets)child()).getFacets();
      
      default: 
      {
        String str = "BFacets.make(" +
                     ((AstFacets)get(0)).getFacets() + "," +
                     ((AstFacets)get(1)).getFacets() + ")";
        // Three children f0, f1 and f2 give BFacets.make(BFacets.make(f0,f1),f2).
        for(int i=2; i<size(); ++i)
        {
          str = "BFacets.make(" + str + "," +
                ((AstFacets)get(i)).getFacets() + ")";
        }
        return str;
      }
    }          
  }
}
