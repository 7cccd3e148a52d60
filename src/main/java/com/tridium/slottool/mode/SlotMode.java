/*
 * Writes the slot-related sections of a generated class into a shared `GeneratedCodeBlock`, one
 * public method per section, with `header` and `footer` as empty hooks. Properties, actions and
 * topics each flow through an ordered list of processors. Every slot visits every processor in
 * list order. Subclasses add processors in their constructors and may override any section.
 */
package com.tridium.slottool.mode;

import com.tridium.slottool.generator.GeneratedCodeBlock;
import com.tridium.slottool.model.Action;
import com.tridium.slottool.model.BajaUnit;
import com.tridium.slottool.model.Property;
import com.tridium.slottool.model.Topic;
import com.tridium.slottool.processor.ActionProcessor;
import com.tridium.slottool.processor.EnumProcessor;
import com.tridium.slottool.processor.PropertyProcessor;
import com.tridium.slottool.processor.SlotProcessor;
import com.tridium.slottool.processor.TopicProcessor;

import java.util.LinkedList;

public class SlotMode
{
  public SlotMode(GeneratedCodeBlock cg, BajaUnit bajaUnit)
  {
    this.cg       = cg;
    this.bajaUnit = bajaUnit;

    // `addFirst` runs before any subclass constructor body, so the standard processors stay at the
    // front even when a subclass later appends its own.
    propertyProcessors.addFirst(new PropertyProcessor(cg));
    actionProcessors.addFirst(  new ActionProcessor(cg));
    topicProcessors.addFirst(   new TopicProcessor(cg));
  }

  /**
   * This is expression text for the generated `getType()` body; subclasses override it, and
   * `typeDeclaration` reads it.
   */
  public String getType() { return "TYPE"; }

  public void header() {}

  public void propertyBlock()
  {
    // Every processor handles one property before the next property starts, so all output for a
    // slot stays together.
    bajaUnit.getProperties().forEach(property -> propertyProcessors.forEach(processor -> processor.accept(property)));
  }

  public void actionBlock()
  {
    bajaUnit.getActions().forEach(action -> actionProcessors.forEach(processor -> processor.accept(action)));
  }

  public void topicBlock()
  {
    bajaUnit.getTopics().forEach(topic -> topicProcessors.forEach(processor -> processor.accept(topic)));
  }

  public void enumBlock()
  {
    // Nothing is printed unless the unit is an enum.
    if (bajaUnit.isEnum()) new EnumProcessor(cg, bajaUnit.getName()).accept(bajaUnit.getRange(), bajaUnit.getEnumDefault());
  }

  public void singleton()
  {
    if (bajaUnit.isSingleton())
    {
      cg.println();
      cg.println("public static final " + bajaUnit.getName() + " INSTANCE = new " + bajaUnit.getName() + "();");
    }
  }

  public void typeDeclaration()
  {
    // For interfaces the field has no modifiers, since interface fields are implicitly public
    // static final, and no `getType()` override is printed.
    if (bajaUnit.isInterface())
    {
      cg.printDivider("Type");
      cg.println();
      cg.println("Type TYPE = Sys.loadType(" + bajaUnit.getName() + ".class);");
    }
    else
    {
      cg.printDivider("Type");
      cg.println();
      cg.println("@Override");
      cg.println("public Type getType() { return " + getType() + "; }");
      cg.println("public static final Type TYPE = Sys.loadType(" + bajaUnit.getName() + ".class);");
    }
  }

  public void footer() {}

  /**
   * These are ordered chains: the base class puts its processor first, and subclasses append
   * theirs.
   */
  protected final LinkedList<SlotProcessor<Property>> propertyProcessors = new LinkedList<>();
  protected final LinkedList<SlotProcessor<Action>>   actionProcessors   = new LinkedList<>();
  protected final LinkedList<SlotProcessor<Topic>>    topicProcessors    = new LinkedList<>();

  protected final GeneratedCodeBlock cg;
  protected final BajaUnit bajaUnit;
}
