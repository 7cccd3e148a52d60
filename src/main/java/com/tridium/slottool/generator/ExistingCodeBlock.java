/*
 * A code block fixed to a slice of existing source. The block text is captured once at
 * construction, from startPosition to getEndPosition. All setters throw, so position, length and
 * text cannot change afterwards.
 */
package com.tridium.slottool.generator;

public class ExistingCodeBlock
  extends CodeBlock
{
  public ExistingCodeBlock(int startPosition, int length, String source)
  {
    this.startPosition = startPosition;
    this.length = length;
    this.source = source;
    this.block = source.substring(startPosition, getEndPosition());
  }

  @Override
  public void setStartPosition(int startPosition)
  {
    throw new UnsupportedOperationException();
  }

  @Override
  public void setLength(int length)
  {
    throw new UnsupportedOperationException();
  }

  @Override
  public void setBlock(String block)
  {
    throw new UnsupportedOperationException();
  }

  @Override
  public void setSource(String source)
  {
    throw new UnsupportedOperationException();
  }
}
