/*
 * Builds an OrionLinkedCursor from an OrionLinkedCursor annotation and adds it to the unit. Its
 * name, type and link are all required and are taken as plain values from getValue, with no shared
 * slot processing.
 */
package com.tridium.slottool.model.annotation.processors;

import com.tridium.slottool.model.OrionLinkedCursor;
import com.tridium.slottool.model.annotation.AnnotationClass;
import com.tridium.slottool.model.annotation.AnnotationProcessor;

import org.eclipse.jdt.core.dom.Annotation;
import org.eclipse.jdt.core.dom.NormalAnnotation;

public class OrionLinkedCursorProcessor extends AnnotationProcessor {
  public OrionLinkedCursorProcessor(AnnotationClass unit) {
    super(unit);
  }

  @Override
  public String getAnnotationName() {
    return "OrionLinkedCursor";
  }

  @Override
  public void accept(Annotation annotation) {
    // Only the key=value form is accepted; any other form throws before a cursor is created, so
    // the unit is not changed.
    if (!(annotation instanceof NormalAnnotation)) {
      throw new IllegalArgumentException("Cannot process annotation");
    }

    NormalAnnotation expr = (NormalAnnotation) annotation;
    AnnotationAttributes attributes = new AnnotationAttributes(expr);

    OrionLinkedCursor linkedCursor = new OrionLinkedCursor();
    linkedCursor.setName(attributes.requireAndMap("name", AnnotationProcessor::getValue));
    linkedCursor.setType(attributes.requireAndMap("type", AnnotationProcessor::getValue));
    linkedCursor.setLink(attributes.requireAndMap("link", AnnotationProcessor::getValue));

    unit.addOrionLinkedCursor(linkedCursor);
  }
}
