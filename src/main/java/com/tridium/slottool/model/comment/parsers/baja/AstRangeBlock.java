/*
 * Gives each AstRange child an ordinal string, in child order.
 */
package com.tridium.slottool.model.comment.parsers.baja;

public class AstRangeBlock extends SimpleNode
{
  public AstRangeBlock(int id) { super(id); }
  public AstRangeBlock(BajaParser p, int id) { super(p, id); }

  public void initOrdinals()
  {
    int ordinal = 0;
    for(int i=0; i<size(); ++i)
    {
      AstRange rs = (AstRange)get(i);
      // An explicit ordinal is copied as expression text and does not advance the counter, so
      // ranges a, b = 5 and c get "0", "5" and "1".
      rs.setOrdinal(
        rs.size() == 2 ? 
          ((AstJavaExpression)rs.get(1)).getExpression() : 
          Integer.toString(ordinal++));
    }
  }
}
