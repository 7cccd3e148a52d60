/*
 * Describes one unit to generate: its name, slot lists, enum range and default, the flags that
 * choose the declaration form, and Orion index and cursor lists. Only the `NiagaraType` is stored
 * here, and it is optional and set after construction.
 */
package com.tridium.slottool.model;

import java.util.LinkedList;
import java.util.List;
import java.util.Optional;

public abstract class BajaUnit
{
  public abstract String        getName();
  public String                 getMode() { return "SlotMode"; }
  public abstract List<Property> getProperties();
  public abstract List<Action>    getActions();
  public abstract List<Topic>     getTopics();
  public abstract LinkedList<Range> getRange();
  public abstract Optional<String>  getEnumDefault();

  public abstract boolean isInterface();
  public abstract boolean isSingleton();
  public abstract boolean isEnum();

  /**
   * This stays empty until `setNiagaraType` receives a non-null value, and passing null makes it
   * empty again.
   */
  public final Optional<NiagaraType> getNiagaraType() { return Optional.ofNullable(niagaraType); }
  public final void setNiagaraType(NiagaraType niagaraType) { this.niagaraType = niagaraType; }

  // Orion Slots
  public abstract boolean isOrionType();
  public abstract List<OrionIndex>        getOrionIndexes();
  public abstract List<OrionRefCursor>    getOrionRefCursors();
  public abstract List<OrionLinkedCursor> getOrionLinkedCursors();

  private NiagaraType niagaraType = null;
}
