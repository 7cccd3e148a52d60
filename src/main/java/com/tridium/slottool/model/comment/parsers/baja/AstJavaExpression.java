/*
 * Holds the source text of a Java expression rebuilt from a token range and returns it from both
 * getExpression and toString. setExpression walks tokens from first through last inclusive and
 * passes each image through BajaParser.addUnicodeEscapes. Every token except the first is preceded
 * by the special tokens attached to it, so comments and whitespace inside the range are kept.
 */
package com.tridium.slottool.model.comment.parsers.baja;

public class AstJavaExpression extends SimpleNode
{
  public AstJavaExpression(int id) { super(id); }
  public AstJavaExpression(BajaParser p, int id) { super(p, id); }

  public String toString()
  {
    return getExpression();
  }

  ///////////////////////////////////////////////////////////////////////////
  // Set
  ///////////////////////////////////////////////////////////////////////////

  void setExpression(Token first, Token last)
  {
    StringBuffer sb = new StringBuffer();
    Token t;
    // The loop stops at last, so the step after it appends last itself, and last must be reachable
    // from first along next.
    for (t = first; t != last; t = t.next)
    {
      if (t != first) sb.append(specialTokenImages(t));
      sb.append(BajaParser.addUnicodeEscapes(t.image));
    }
    // When first equals last, the loop body never runs, and only that token's image is appended,
    // without its special tokens.
    if (t != first) sb.append(specialTokenImages(t));
    sb.append(BajaParser.addUnicodeEscapes(t.image));
    this.expression = sb.toString();
  }

  ///////////////////////////////////////////////////////////////////////////
  // specialTokenImages
  ///////////////////////////////////////////////////////////////////////////

  private static String specialTokenImages(Token t)
  {
    StringBuffer sb = new StringBuffer();
    // JavaCC chains special tokens backwards through specialToken, so the walk first goes back to
    // the earliest one and then forward along next to emit them in source order.
    Token tt = t.specialToken;
    if (tt != null)
    {
      while (tt.specialToken != null) tt = tt.specialToken;
      while (tt != null)
      {
        sb.append(BajaParser.addUnicodeEscapes(tt.image));
        tt = tt.next;
      }
    }
    return sb.toString();
  }
      
  ///////////////////////////////////////////////////////////////////////////
  // Get
  ///////////////////////////////////////////////////////////////////////////

  public String getExpression()
  {
    return expression;
  }
  
  private String expression;

}
