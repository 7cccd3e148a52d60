/*
 * Emits the Java source for one Baja topic slot into a shared code block. accept writes a static
 * Topic field built with newTopic and, unless the topic overrides an inherited one, a fire method
 * that passes its event argument to fire.
 */
package com.tridium.slottool.processor;

import com.tridium.slottool.generator.CodeGenerator;
import com.tridium.slottool.generator.GeneratedCodeBlock;
import com.tridium.slottool.model.Topic;

import java.util.Optional;

public class TopicProcessor extends SlotProcessor<Topic>
{
  public TopicProcessor(GeneratedCodeBlock cg)
  {
    super(cg);
  }

  @Override
  public void accept(Topic topic) {
    String name = topic.getName();
    String fire = "fire" + CodeGenerator.getMethodizedName(name);
    // Without a declared event type, the fire method takes a BValue.
    String type = topic.getEventType().orElse("BValue");
    String flags = topic.getFlags().orElse("0");
    String facets = processFacets(topic.getFacets()).orElse("null");
    Optional<String> javaDoc = topic.getJavaDoc();

    cg.printDivider("Topic \"" + name + "\"");

    cg.println();
    cg.println("/**");
    cg.println(" * Slot for the {@code " + name + "} topic.");
    javaDoc.ifPresent(cg::printComment);
    cg.println(" * @see #" + fire);
    cg.println(" */");

    if (topic.isDeprecated()) {
      cg.println("@Deprecated");
    }
    cg.println("public static final Topic " + name
            + " = newTopic(" + flags + ", " + facets + ");");

    if (!topic.isOverride()) {
      cg.println();
      cg.println("/**");
      cg.println(" * Fire an event for the {@code " + name + "} topic.");
      javaDoc.ifPresent(cg::printComment);
      cg.println(" * @see #" + name);
      cg.println(" */");

      // A topic named "event" would be shadowed by a parameter of the same name, so it gets
      // "parameter" instead; for example, topic "alarm" gives "public void fireAlarm(BValue event)
      // { fire(alarm, event, null); }".
      String parameter = !"event".equals(name) ? "event" : "parameter";
			if (topic.isDeprecated()) {
        cg.println("@Deprecated");
      }
			cg.println("public void " + fire + "(" + type + " " + parameter
              + ") { fire(" + name + ", " + parameter + ", null); }");
    }
  }
}
