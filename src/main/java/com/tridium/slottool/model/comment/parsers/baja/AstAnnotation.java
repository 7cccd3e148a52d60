/*
 * Reads an annotation node whose first child is the name identifier and whose optional second
 * child carries its arguments. getValue builds a key-to-node map on its first call: a single-value
 * form is stored under the key "value", while a key/value list stores each pair under the pair's
 * identifier name.
 */
package com.tridium.slottool.model.comment.parsers.baja;

import java.util.HashMap;
import java.util.Map;

public class AstAnnotation extends SimpleNode
{
  public AstAnnotation(int id) { super(id); }
  public AstAnnotation(BajaParser p, int id) { super(p, id); }

  public String getName()
  {
    return ((AstIdentifier)get(0)).getName();
  }

  public Object getValue(String key)
  {
    loadMap();
    return map.get(key);
  }

  ///////////////////////////////////////////////////////////////////////////
  // loadMap
  ///////////////////////////////////////////////////////////////////////////

  private void loadMap()
  {
    // The map is built once, so later calls return the same entries even if the children change
    // afterwards.
    if (map == null)
    {
      map = new HashMap();
      if (size() > 1)
      {
        if (get(1) instanceof AstSingleAnnotation)
        {
          map.put("value", get(1).child());
        }
        else if (get(1) instanceof AstNormalAnnotation)
        {
          SimpleNode norm = get(1);
          for(int i=0; i<norm.size(); ++i)
          {
            AstKeyValue kv = (AstKeyValue)norm.get(i);
            // Each pair's child 0 is the key identifier and child 1 the value node, and
            // HashMap.put lets a repeated key overwrite the earlier entry.
            map.put(((AstIdentifier)kv.get(0)).getName(), kv.get(1));
          }
        }
        else
        {
          // Any other kind of second child is rejected, so no empty map is built.
          throw new IllegalStateException();
        }
      }
    }
  }

  private Map map;

}
