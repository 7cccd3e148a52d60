/*
 * Builds an OrionRefCursor from an OrionRefCursor annotation by reading the required name, type
 * and ref as plain values and adding the cursor to the unit; no shared slot attributes are
 * applied.
 */
package com.tridium.slottool.model.annotation.processors;

import com.tridium.slottool.model.OrionRefCursor;
import com.tridium.slottool.model.annotation.AnnotationClass;
import com.tridium.slottool.model.annotation.AnnotationProcessor;

import org.eclipse.jdt.core.dom.Annotation;
import org.eclipse.jdt.core.dom.NormalAnnotation;

public class OrionRefCursorProcessor extends AnnotationProcessor {
  public OrionRefCursorProcessor(AnnotationClass unit) {
    super(unit);
  }

  @Override
  public String getAnnotationName() {
    return "OrionRefCursor";
  }

  @Override
  public void accept(Annotation annotation) {
    if (!(annotation instanceof NormalAnnotation)) {
      throw new IllegalArgumentException("Cannot process annotation");
    }

    NormalAnnotation expr = (NormalAnnotation) annotation;
    AnnotationAttributes attributes = new AnnotationAttributes(expr);

    // All three attributes are read before addOrionRefCursor, so the cursor reaches the unit only
    // after each one has been read.
    OrionRefCursor cursor = new OrionRefCursor();
    cursor.setName(attributes.requireAndMap("name", AnnotationProcessor::getValue));
    cursor.setType(attributes.requireAndMap("type", AnnotationProcessor::getValue));
    cursor.setRef(attributes.requireAndMap("ref", AnnotationProcessor::getValue));

    unit.addOrionRefCursor(cursor);
  }
}
