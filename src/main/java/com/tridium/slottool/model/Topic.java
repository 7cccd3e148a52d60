/*
 * Holds one topic slot with an optional event type name, which stays empty when none is declared.
 */
package com.tridium.slottool.model;

import java.util.Optional;

public class Topic extends Slot
{
  public Topic(String name)
  {
    super(name);
  }

  public Optional<String> getEventType() { return eventType; }
  public void setEventType(Optional<String> eventType) { this.eventType = eventType; }

  private Optional<String> eventType = Optional.empty();
}
