/*
 * Resolves a declared type's name from a single child, either an AstBajaPrimitive or a dotted
 * AstBajaName, and maps that name to one of fourteen integer kind codes.
 */
package com.tridium.slottool.model.comment.parsers.baja;

public class AstBajaType extends SimpleNode
{
  public AstBajaType(int id) { super(id); }
  public AstBajaType(BajaParser p, int id) { super(p, id); }
  
  public String getName()
  {
    SimpleNode child = child();
    // Any other child kind leaves the type unresolvable, so an IllegalStateException is thrown.
    if (child instanceof AstBajaPrimitive)
      return ((AstBajaPrimitive)child).getName();
    else if (child instanceof AstBajaName)
      return ((AstBajaName)child).getName();
    else
      throw new IllegalStateException();
  }

  /**
   * Matching is exact and case-sensitive on the full name, so a dotted name such as "x.BBoolean"
   * does not match "BBoolean" and falls through to BOBJECT_TYPE, as does any unlisted name.
   */
  public int getKind()
  {
    String name = getName();
    if (name.equals("boolean")) return BOOLEAN_TYPE;
    if (name.equals("int")) return INT_TYPE;
    if (name.equals("long")) return LONG_TYPE;
    if (name.equals("float")) return FLOAT_TYPE;
    if (name.equals("double")) return DOUBLE_TYPE;
    if (name.equals("String")) return STRING_TYPE;
    if (name.equals("BBoolean")) return BBOOLEAN_TYPE;
    if (name.equals("BInteger")) return BINT_TYPE;
    if (name.equals("BLong")) return BLONG_TYPE;
    if (name.equals("BFloat")) return BFLOAT_TYPE;
    if (name.equals("BDouble")) return BDOUBLE_TYPE;
    if (name.equals("BString")) return BSTRING_TYPE;
    if (name.equals("BValue")) return BVALUE_TYPE;
    return BOBJECT_TYPE;
  }

  /**
   * BOBJECT_TYPE sits at 6, between the plain kinds 0 to 5 and the B-prefixed kinds 7 to 13, so a
   * range check cannot treat 6 to 13 as the B-prefixed kinds alone.
   */
  public static final int BOOLEAN_TYPE  =  0;
  public static final int INT_TYPE      =  1;
  public static final int LONG_TYPE     =  2;
  public static final int FLOAT_TYPE    =  3;
  public static final int DOUBLE_TYPE   =  4;
  public static final int STRING_TYPE   =  5;
  public static final int BOBJECT_TYPE  =  6;
  public static final int BBOOLEAN_TYPE =  7;
  public static final int BINT_TYPE     =  8;
  public static final int BLONG_TYPE    =  9;
  public static final int BFLOAT_TYPE   = 10;
  public static final int BDOUBLE_TYPE  = 11;
  public static final int BSTRING_TYPE  = 12;
  public static final int BVALUE_TYPE   = 13;

}
