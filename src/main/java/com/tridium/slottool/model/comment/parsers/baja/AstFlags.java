/*
 * Turns a flags node into a Java expression string and caches it in flags after the first call.
 * Identifier children become Flags constants joined with '|', a Java expression child is copied as
 * written, and no children give "0". toFlagName converts camel-case names to upper case with
 * underscores between words.
 */
package com.tridium.slottool.model.comment.parsers.baja;

public class AstFlags extends SimpleNode
{
  public AstFlags(int id) { super(id); }
  public AstFlags(BajaParser p, int id) { super(p, id); }

  public String getFlags()
  {
    if (flags == null)
    {
      if (size() == 0)
      {
        flags = "0";
      }
      else
      {
        StringBuffer sb = new StringBuffer();
        if (size() > 0)
        {
          // The first child decides the form, and in the identifier form every child is cast to
          // AstIdentifier.
          if (get(0) instanceof AstIdentifier)
          {
            for(int i=0; i<size(); ++i)
            {
              if (i > 0) sb.append('|');
              String f = ((AstIdentifier)get(i)).getName();
              sb.append("Flags.").append(toFlagName(f));
            }
            flags = sb.toString();
          }
          else if (get(0) instanceof AstJavaExpression)
          {
            // If the first child is neither kind, flags stays null, so getFlags returns null and
            // redoes this check on every call.
            flags = ((AstJavaExpression)get(0)).toString();
          }
        }
      }
    }
    return flags;
  }

  ///////////////////////////////////////////////////////////////////////////
  // toFlagName
  ///////////////////////////////////////////////////////////////////////////

  private static String toFlagName(String fullName)
  {
    StringBuffer buf = new StringBuffer();
    String name;
    int dotIndex = fullName.indexOf(".");
    // Text before the first dot is copied unchanged, and the converted part begins at the dot
    // itself, which the non-letter branch copies as is.
    if (dotIndex > -1)
    {
      buf.append(fullName.substring(0, dotIndex));
      name = fullName.substring(dotIndex);
    }
    else
    {
      name = fullName;
    }

    int len = name.length();
    // 0xffff is neither lowercase nor a digit, so no underscore is ever placed before the first
    // character.
    char last = 0xffff; // no previous character yet
    for(int i=0; i<len; ++i)
    {
      char ch = name.charAt(i);
      if (Character.isLetter(ch))
      {
        if (Character.isLowerCase(ch))
        {
          buf.append(Character.toUpperCase(ch));
        }
        else
        {
          // An underscore goes before an uppercase letter only after a lowercase one, so
          // "defaultOnClone" becomes "DEFAULT_ON_CLONE".
          if  (last != '_' && Character.isLowerCase(last))
            buf.append('_');
          buf.append(ch);
        }
      }
      else if (Character.isDigit(ch))
      {
        // A digit gets an underscore only after a lowercase letter, so "run2" becomes "RUN_2"
        // while "A2" stays "A2".
        if (last != '_' &&
            !Character.isDigit(last) &&
            Character.isLowerCase(last))
          buf.append('_');
        buf.append(ch);
      }
      else
      {
        buf.append(ch);
      }
      last = ch;
    }
    return buf.toString();
  }

  private String flags;
}
