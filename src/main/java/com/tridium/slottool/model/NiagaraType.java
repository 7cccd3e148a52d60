/*
 * Mutable holder for type-level registration data: agent targets, an optional ord scheme, an
 * optional adapter and file extensions. The list getters return the internal lists themselves, so
 * callers see later additions.
 */
package com.tridium.slottool.model;

import java.util.LinkedList;
import java.util.List;
import java.util.Optional;

public class NiagaraType
{
  public List<AgentOn> getAgentOn() { return agentOn; }
  public void addAgentOn(AgentOn agentOn) { this.agentOn.add(agentOn); }

  public Optional<String> getOrdScheme() { return ordScheme; }
  public void setOrdScheme(Optional<String> ordScheme) { this.ordScheme = ordScheme; }

  public Optional<Adapter> getAdapter() { return adapter; }
  public void setAdapter(Optional<Adapter> adapter) { this.adapter = adapter; }

  public void addFileExt(String fileExt) { this.fileExt.add(fileExt); }
  public List<String> getFileExt() { return fileExt; }

  private final List<AgentOn> agentOn = new LinkedList<>();
  private Optional<String> ordScheme = Optional.empty();
  private Optional<Adapter> adapter  = Optional.empty();
  private final List<String> fileExt = new LinkedList<>();

  /**
   * This one instance is shared, and its lists can still be changed, so anything added through it
   * is seen by every holder of `EMPTY`.
   */
  public final static NiagaraType EMPTY = new NiagaraType();
}
