/*
 * Pairs the NiagaraSingleton annotation name with an accept that does nothing, so giving this
 * processor such an annotation leaves the unit unchanged.
 */
package com.tridium.slottool.model.annotation.processors;

import com.tridium.slottool.model.annotation.AnnotationClass;
import com.tridium.slottool.model.annotation.AnnotationProcessor;

import org.eclipse.jdt.core.dom.Annotation;

public class NiagaraSingletonProcessor extends AnnotationProcessor {
  public NiagaraSingletonProcessor(AnnotationClass unit) {
    super(unit);
  }

  @Override
  public String getAnnotationName() {
    return "NiagaraSingleton";
  }

  @Override
  public void accept(Annotation annotation) {

  }
}
