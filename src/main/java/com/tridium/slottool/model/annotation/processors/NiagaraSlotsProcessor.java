/*
 * Handles the NiagaraSlots container annotation by logging a deprecation warning and handing each
 * nested property, action and topic annotation to the matching per-slot processor. All of those
 * processors share this processor's unit.
 */
package com.tridium.slottool.model.annotation.processors;

import com.tridium.slottool.Slotomatic;
import com.tridium.slottool.model.annotation.AnnotationClass;
import com.tridium.slottool.model.annotation.AnnotationProcessor;

import java.util.logging.Logger;

import org.eclipse.jdt.core.dom.Annotation;
import org.eclipse.jdt.core.dom.NormalAnnotation;

public class NiagaraSlotsProcessor extends AnnotationProcessor {
  public NiagaraSlotsProcessor(AnnotationClass unit) {
    super(unit);
  }

  @Override
  public String getAnnotationName() {
    return "NiagaraSlots";
  }

  @Override
  public void accept(Annotation annotation) {
    // Forms other than key=value are skipped silently and produce no warning.
    if (!(annotation instanceof NormalAnnotation)) {
      return;
    }
    log.warning("@NiagaraSlots annotation is deprecated. Use multiple annotation support instead");

    NormalAnnotation expr = (NormalAnnotation) annotation;
    AnnotationAttributes attributes = new AnnotationAttributes(expr);

    // The groups run in this order. An exception from a nested processor stops the remaining
    // groups, but slots already added stay in the unit.
    processAnnotations(attributes, "properties", new NiagaraPropertyProcessor(unit));
    processAnnotations(attributes, "actions", new NiagaraActionProcessor(unit));
    processAnnotations(attributes, "topics", new NiagaraTopicProcessor(unit));
  }

  private static void processAnnotations(AnnotationAttributes attributes, String attributeName, AnnotationProcessor processor) {
    // An absent group attribute adds nothing; each child annotation is passed to processor.accept
    // in order.
    attributes.getAndMap(attributeName, AnnotationProcessor::getChildrenAnnotations).ifPresent(p -> p.forEach(processor));
  }

  private final Logger log = Slotomatic.getLogger();
}
