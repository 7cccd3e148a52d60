package com.tridium.slottool.model;

import java.util.Optional;

public class Topic extends Slot
{
  public Topic(String name)
  {
    super(name);
  }

  /** The topic's event type. */
  public Optional<String> getReturnType() { return returnType; }
  public void setReturnType(Optional<String> returnType) { this.returnType = returnType; }

  private Optional<String> returnType = Optional.empty();
}
