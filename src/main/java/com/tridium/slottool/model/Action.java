/*
 * Holds one action slot, adding an optional parameter type and name, a return type and a default
 * argument expression to what Slot keeps. Every optional starts empty, so an action with no
 * parameter and no result needs no setter calls.
 */
package com.tridium.slottool.model;

import java.util.Optional;

public class Action extends Slot
{
  public Action(String name)
  {
    super(name);
  }

  public Optional<String> getParameterType() { return parameterType; }
  public void setParameterType(Optional<String> parameterType) { this.parameterType = parameterType; }
  public Optional<String> getParameterName() { return parameterName; }
  public void setParameterName(Optional<String> parameterName) { this.parameterName = parameterName; }
  public Optional<String> getReturnType() { return returnType; }
  public void setReturnType(Optional<String> returnType) { this.returnType = returnType; }
  public Optional<String> getDefaultValue() { return defaultValue; }
  public void setDefaultValue(Optional<String> defaultValue) { this.defaultValue = defaultValue; }

  /**
   * Empty means the slot description did not give that part; e.g. CommentClass sets the parameter
   * fields only when a formal parameter is present.
   */
  private Optional<String> parameterType = Optional.empty();
  private Optional<String> parameterName = Optional.empty();
  private Optional<String> returnType    = Optional.empty();
  private Optional<String> defaultValue  = Optional.empty();
}
