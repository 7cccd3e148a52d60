/*
 * One enum range entry: a name plus an ordinal that stays empty until a constructor or
 * `setOrdinal` supplies one.
 */
package com.tridium.slottool.model;

import java.util.Optional;

public class Range
{
  public Range(String name) { this.name = name; }

  public Range(String name, Integer ordinal)
  {
    this(name);
    // `Optional.of` throws `NullPointerException` for a null ordinal, and so does `setOrdinal`.
    this.ordinal = Optional.of(ordinal);
  }

  public String getName() { return name; }
  public Optional<Integer> getOrdinal() { return ordinal; }

  public void setOrdinal(Integer ordinal) { this.ordinal = Optional.of(ordinal); }

  private final String name;
  private Optional<Integer> ordinal = Optional.empty();
}
