/*
 * Pairs the NoSlotomatic annotation name with an accept whose body is empty, so handing such an
 * annotation to this processor reads nothing and leaves the unit unchanged.
 */
package com.tridium.slottool.model.annotation.processors;

import com.tridium.slottool.model.annotation.AnnotationClass;
import com.tridium.slottool.model.annotation.AnnotationProcessor;

import org.eclipse.jdt.core.dom.Annotation;

public class NoSlotomaticProcessor extends AnnotationProcessor {
  public NoSlotomaticProcessor(AnnotationClass unit) {
    super(unit);
  }

  @Override
  public String getAnnotationName() {
    return "NoSlotomatic";
  }

  @Override
  public void accept(Annotation annotation) {

  }
}
