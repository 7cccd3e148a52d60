/*
 * Builds an OrionIndex from an OrionIndex annotation by reading the required name, unique flag and
 * clustered value plus any listed fields, then adds the index to the unit.
 */
package com.tridium.slottool.model.annotation.processors;

import com.tridium.slottool.model.OrionIndex;
import com.tridium.slottool.model.annotation.AnnotationClass;
import com.tridium.slottool.model.annotation.AnnotationProcessor;

import org.eclipse.jdt.core.dom.Annotation;
import org.eclipse.jdt.core.dom.NormalAnnotation;

public class OrionIndexProcessor extends AnnotationProcessor {
  public OrionIndexProcessor(AnnotationClass unit) {
    super(unit);
  }

  @Override
  public String getAnnotationName() {
    return "OrionIndex";
  }

  @Override
  public void accept(Annotation annotation) {
    if (!(annotation instanceof NormalAnnotation)) {
      throw new IllegalArgumentException("Cannot process annotation");
    }

    NormalAnnotation expr = (NormalAnnotation) annotation;
    AnnotationAttributes attributes = new AnnotationAttributes(expr);

    OrionIndex index = new OrionIndex();
    index.setName(attributes.requireAndMap("name", AnnotationProcessor::getValue));
    // unique goes through getBoolean, while name and clustered are kept as raw values from
    // getValue.
    index.setUnique(attributes.requireAndMap("unique", AnnotationProcessor::getBoolean));
    index.setClustered(attributes.requireAndMap("clustered", AnnotationProcessor::getValue));
    // When fields is present, each string is added in list order. The mapped result is discarded,
    // so only the side effect matters, and an absent list adds no fields.
    attributes.getAndMap("fields", AnnotationProcessor::getStringList)
              .map(list -> { list.forEach(index::addField); return null; });

    unit.addOrionIndex(index);
  }
}
