/*
 * Builds generated source in a buffer, prefixing each print with the current indentation of two
 * spaces per level. Its text is read back via getBlock, and direct setting is refused. Helpers
 * write Javadoc lines and dividers, and remove the character before the final line break.
 */
package com.tridium.slottool.generator;

public class GeneratedCodeBlock
  extends CodeBlock
{
  @Override
  public String getBlock()
  {
    return sb.toString();
  }

  @Override
  public int getLength()
  {
    return sb.length();
  }

  @Override
  public void setBlock(String block)
  {
    throw new UnsupportedOperationException(
      "Generated Code Blocks can only be manipulated via their print methods");
  }

  public void printComment(String comment)
  {
    if (comment == null)
    {
      return;
    }

    String[] lines = comment.split("\n");

    int start = 0;
    // A comment starting with a newline would otherwise produce an empty " * " first line.
    if (lines[start].isEmpty())
    {
      start = 1;
    }
    for (int x = start; x < lines.length; x++)
    {
      println(" * " + lines[x].trim());
    }
  }

  public void printDivider(String comment)
  {
    // Dividers are appended directly, so they ignore the current indentation.
    sb.append(System.lineSeparator());
    sb.append("////////////////////////////////////////////////////////////////" +
      System.lineSeparator());
    sb.append("// " + comment + System.lineSeparator());
    sb.append("////////////////////////////////////////////////////////////////" +
      System.lineSeparator());
  }

  public void println()
  {
    println("");
  }

  public void println(String s)
  {
    print(s + System.lineSeparator());
  }

  public void print(String s)
  {
    // Indentation is added once per print call, not per embedded line.
    sb.append(this.indentLevel + s);
  }

  public void indent()
  {
    this.indentLevel = this.indentLevel + "  ";
  }

  public void outdent()
  {
    // Each outdent must match an earlier indent; at zero level substring gets a negative end and
    // throws.
    this.indentLevel = this.indentLevel.substring(0, this.indentLevel.length() - 2);
  }

  // Removes the last character before the final line separator, e.g. a trailing comma
  public void deleteLast()
  {
    sb.deleteCharAt(sb.length() - System.lineSeparator().length() - 1);
  }

  public void delete(int start, int end)
  {
    sb.delete(start, end);
  }

  public void trim()
  {
    String trimmed = sb.toString().trim();
    sb.delete(0, sb.length());
    sb.append(trimmed);
  }

  private final StringBuffer sb = new StringBuffer();
  private String indentLevel = "";
}
