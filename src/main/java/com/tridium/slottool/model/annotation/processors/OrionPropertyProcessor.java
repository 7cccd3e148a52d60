/*
 * Turns an OrionProperty annotation into an OrionProperty slot built from its required name and
 * refType. It applies the shared slot attributes and adds the slot to the unit through the same
 * addProperty used for plain properties.
 */
package com.tridium.slottool.model.annotation.processors;

import com.tridium.slottool.model.OrionProperty;
import com.tridium.slottool.model.annotation.AnnotationClass;
import com.tridium.slottool.model.annotation.AnnotationProcessor;

import org.eclipse.jdt.core.dom.Annotation;
import org.eclipse.jdt.core.dom.NormalAnnotation;

public class OrionPropertyProcessor extends NiagaraPropertyProcessor {
  public OrionPropertyProcessor(AnnotationClass unit) {
    super(unit);
  }

  @Override
  public String getAnnotationName() {
    return "OrionProperty";
  }

  /**
   * Replaces the inherited accept entirely: no type or defaultValue is read, and the name comes
   * from getValue instead of makeName.
   */
  @Override
  public void accept(Annotation annotation) {
    if (!(annotation instanceof NormalAnnotation)) {
      throw new IllegalArgumentException("Cannot process annotation");
    }

    NormalAnnotation expr = (NormalAnnotation) annotation;
    AnnotationAttributes attributes = new AnnotationAttributes(expr);

    String name = attributes.requireAndMap("name", AnnotationProcessor::getValue);
    String refType = attributes.requireAndMap("refType", AnnotationProcessor::getValue);

    OrionProperty orionProperty = new OrionProperty(name, refType);
    processSlot(orionProperty, attributes);

    unit.addProperty(orionProperty);
  }
}
