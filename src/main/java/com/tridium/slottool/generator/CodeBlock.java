package com.tridium.slottool.generator;

/**
 * A block of Java source text: where it starts in its source, how long it is and what it says.
 */
public abstract class CodeBlock
{
  /**
   * Positions are character offsets into source.
   */
  public int getStartPosition()
  {
    return startPosition;
  }

  public void setStartPosition(int startPosition)
  {
    this.startPosition = startPosition;
  }

  public int getLength()
  {
    return length;
  }

  public void setLength(int length)
  {
    this.length = length;
  }

  /**
   * Exclusive: start 10 and length 5 give 15, one past the last character, as
   * StringBuilder.replace and delete expect.
   */
  public int getEndPosition()
  {
    return getStartPosition() + getLength();
  }

  public String getBlock()
  {
    return block;
  }

  public void setBlock(String block)
  {
    this.block = block;
  }

  public String getSource()
  {
    return source;
  }

  public void setSource(String source)
  {
    this.source = source;
  }

  protected int startPosition;
  protected int length;
  protected String block;
  protected String source;
}
