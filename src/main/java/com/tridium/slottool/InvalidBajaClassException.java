package com.tridium.slottool;

/**
 * Thrown when a Java file's slot description cannot be turned into slot code.
 */
public class InvalidBajaClassException
  extends RuntimeException
{
  /**
   * The message is printed after the file's path, so it should read on its own.
   */
  public InvalidBajaClassException(String message)
  {
    super(message);
  }
}
