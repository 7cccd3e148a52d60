/*
 * Holds the slot model of one class as gathered from annotations. A name and four kind flags are
 * fixed at construction, while properties, actions, topics, ranges, an enum default and Orion
 * index and cursor lists are filled in afterwards through the add and set methods. The overridden
 * getters expose this state to any consumer of BajaUnit and return the stored collections
 * directly.
 */
package com.tridium.slottool.model.annotation;

import com.tridium.slottool.model.Action;
import com.tridium.slottool.model.BajaUnit;
import com.tridium.slottool.model.OrionIndex;
import com.tridium.slottool.model.OrionLinkedCursor;
import com.tridium.slottool.model.OrionRefCursor;
import com.tridium.slottool.model.Property;
import com.tridium.slottool.model.Range;
import com.tridium.slottool.model.Topic;

import java.util.LinkedList;
import java.util.List;
import java.util.Optional;

public class AnnotationClass extends BajaUnit {

  public AnnotationClass(String name, boolean isSingleton, boolean isEnum, boolean isInterface, boolean isOrionType) {
    this.name = name;
    this.isSingleton = isSingleton;
    this.isEnum = isEnum;
    this.isInterface = isInterface;
    this.isOrionType = isOrionType;
  }

  public AnnotationClass(String name) {
    // Convenience form for a plain class, with all four kind flags false.
    this(name, false, false, false, false);
  }

  @Override
  public String getName() {
    return name;
  }

  @Override
  public String getMode() {
    // The Orion flag takes precedence; every other case keeps whatever mode the base class
    // derives.
    if (isOrionType()) return "Orion";

    return super.getMode();
  }

  @Override
  public List<Property> getProperties() {
    // Returns the backing list itself, not a copy, so changes made through it land in this unit;
    // the other list getters behave the same way.
    return properties;
  }

  @Override
  public List<Action> getActions() {
    return actions;
  }

  @Override
  public List<Topic> getTopics() {
    return topics;
  }

  @Override
  public LinkedList<Range> getRange() {
    return range;
  }

  @Override
  public Optional<String> getEnumDefault() {
    return defaultEnumValue;
  }

  @Override
  public boolean isInterface() {
    return isInterface;
  }

  @Override
  public boolean isSingleton() {
    return isSingleton;
  }

  @Override
  public boolean isEnum() {
    return isEnum;
  }

  @Override
  public boolean isOrionType() {
    return isOrionType;
  }

  @Override
  public List<OrionIndex> getOrionIndexes() {
    return orionIndexes;
  }

  @Override
  public List<OrionRefCursor> getOrionRefCursors() {
    return orionRefCursors;
  }

  @Override
  public List<OrionLinkedCursor> getOrionLinkedCursors() {
    return orionLinkedCursors;
  }

  public void addProperty(Property property) {
    properties.add(property);
  }

  public void addAction(Action action) {
    actions.add(action);
  }

  public void addTopic(Topic topic) {
    topics.add(topic);
  }

  /**
   * Replaces the whole range list, and the given list object becomes the stored one.
   */
  public void setRange(LinkedList<Range> range) {
    this.range = range;
  }

  /**
   * Replaces the stored default; until this is called it stays Optional.empty().
   */
  public void setDefaultEnumValue(Optional<String> defaultEnumValue) {
    this.defaultEnumValue = defaultEnumValue;
  }

  public void addOrionIndex(OrionIndex orionIndex) {
    orionIndexes.add(orionIndex);
  }

  public void addOrionRefCursor(OrionRefCursor orionRefCursor) {
    orionRefCursors.add(orionRefCursor);
  }

  public void addOrionLinkedCursor(OrionLinkedCursor orionLinkedCursor) {
    orionLinkedCursors.add(orionLinkedCursor);
  }

  /**
   * These collections start empty; all but range are final, so they only grow through the add
   * methods and are never swapped out.
   */
  private final List<Property> properties = new LinkedList<>();
  private final List<Action> actions = new LinkedList<>();
  private final List<Topic> topics = new LinkedList<>();
  private LinkedList<Range> range = new LinkedList<>();
  private Optional<String> defaultEnumValue = Optional.empty();
  private final List<OrionIndex> orionIndexes = new LinkedList<>();
  private final List<OrionRefCursor> orionRefCursors = new LinkedList<>();
  private final List<OrionLinkedCursor> orionLinkedCursors = new LinkedList<>();

  /**
   * Identity and kind flags are set once by the constructor and cannot change afterwards.
   */
  private final String name;
  private final boolean isSingleton;
  private final boolean isEnum;
  private final boolean isInterface;
  private final boolean isOrionType;

}
