package com.tridium.slottool.model.annotation.processors;

import com.tridium.slottool.model.annotation.AnnotationClass;
import com.tridium.slottool.model.annotation.AnnotationProcessor;

import org.eclipse.jdt.core.dom.Annotation;

/**
 * The {@code NiagaraOrionTypeProcessor} class is registered for the
 * {@code @OrionType} annotation; it currently takes no action on it.
 */
public class NiagaraOrionTypeProcessor extends AnnotationProcessor {
  public NiagaraOrionTypeProcessor(AnnotationClass unit) {
    super(unit);
  }

  @Override
  public String getAnnotationName() {
    return "NiagaraOrionType";
  }

  /**
   * Does nothing with the annotation and checks no form, so every form passes through.
   */
  @Override
  public void accept(Annotation annotation) {

  }
}
