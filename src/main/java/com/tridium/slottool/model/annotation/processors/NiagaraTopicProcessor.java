/*
 * Builds a Topic slot from a NiagaraTopic annotation. The required name creates it, processSlot
 * applies the shared slot attributes, and an optional event type is set before the topic is added
 * to the unit.
 */
package com.tridium.slottool.model.annotation.processors;

import com.tridium.slottool.model.Topic;
import com.tridium.slottool.model.annotation.AnnotationClass;
import com.tridium.slottool.model.annotation.AnnotationProcessor;

import org.eclipse.jdt.core.dom.Annotation;
import org.eclipse.jdt.core.dom.NormalAnnotation;

public class NiagaraTopicProcessor extends AnnotationProcessor {
  public NiagaraTopicProcessor(AnnotationClass unit) {
    super(unit);
  }

  @Override
  public String getAnnotationName() {
    return "NiagaraTopic";
  }

  @Override
  public void accept(Annotation annotation) {
    if (!(annotation instanceof NormalAnnotation)) {
      throw new IllegalArgumentException("Cannot process annotation");
    }

    NormalAnnotation expr = (NormalAnnotation) annotation;
    AnnotationAttributes attributes = new AnnotationAttributes(expr);

    String name = attributes.requireAndMap("name", AnnotationProcessor::makeName);
    Topic topic = new Topic(name);
    processSlot(topic, attributes);

    // The event type stays an Optional, so a topic without eventType is accepted rather than
    // rejected.
    topic.setEventType(attributes.getAndMap("eventType", AnnotationProcessor::makeType));

    unit.addTopic(topic);
  }

}
