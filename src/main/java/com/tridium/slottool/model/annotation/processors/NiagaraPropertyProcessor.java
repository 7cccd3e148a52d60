/*
 * Builds a Property slot from a NiagaraProperty annotation and adds it to the unit. Both name and
 * type are read through requireAndMap, processSlot applies the shared slot attributes, and an
 * optional default value is interpreted against the property type.
 */
package com.tridium.slottool.model.annotation.processors;

import com.tridium.slottool.model.Property;
import com.tridium.slottool.model.annotation.AnnotationClass;
import com.tridium.slottool.model.annotation.AnnotationProcessor;

import org.eclipse.jdt.core.dom.Annotation;
import org.eclipse.jdt.core.dom.NormalAnnotation;

public class NiagaraPropertyProcessor extends AnnotationProcessor {
  public NiagaraPropertyProcessor(AnnotationClass unit) {
    super(unit);
  }

  @Override
  public String getAnnotationName() {
    return "NiagaraProperty";
  }

  @Override
  public void accept(Annotation annotation) {
    if (!(annotation instanceof NormalAnnotation)) {
      throw new IllegalArgumentException("Cannot process annotation");
    }

    NormalAnnotation expr = (NormalAnnotation) annotation;
    AnnotationAttributes attributes = new AnnotationAttributes(expr);

    String name = attributes.requireAndMap("name", AnnotationProcessor::makeName);
    String type = attributes.requireAndMap("type", AnnotationProcessor::makeType);

    Property property = new Property(name);
    processSlot(property, attributes);

    property.setTypeName(type);
    // Unlike actions, a property may have no default value; the type read above is the type the
    // default is parsed against.
    property.setDefaultValue(attributes.getAndMap("defaultValue", (value) -> processDefaultValue(value, type)));

    unit.addProperty(property);
  }

}
