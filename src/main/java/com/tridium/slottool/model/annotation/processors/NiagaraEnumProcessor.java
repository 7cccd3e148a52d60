/*
 * Reads a NiagaraEnum annotation into the unit's enum range and optional default value.
 * extractEnum turns each child of the required range attribute into a Range. The unit is updated
 * only after every entry converts, so one bad entry leaves it untouched.
 */
package com.tridium.slottool.model.annotation.processors;

import com.tridium.slottool.model.Range;
import com.tridium.slottool.model.annotation.AnnotationClass;
import com.tridium.slottool.model.annotation.AnnotationProcessor;

import java.util.LinkedList;
import java.util.Optional;
import java.util.stream.Collectors;

import org.eclipse.jdt.core.dom.Annotation;
import org.eclipse.jdt.core.dom.NormalAnnotation;
import org.eclipse.jdt.core.dom.SingleMemberAnnotation;

public class NiagaraEnumProcessor extends AnnotationProcessor {
  public NiagaraEnumProcessor(AnnotationClass unit) {
    super(unit);
  }

  @Override
  public String getAnnotationName() {
    return "NiagaraEnum";
  }

  @Override
  public void accept(Annotation annotation) {
    // Unlike most processors here, any form other than key=value is ignored silently rather than
    // rejected.
    if (!(annotation instanceof NormalAnnotation)) {
      return;
    }

    NormalAnnotation expr = (NormalAnnotation) annotation;
    AnnotationAttributes attributes = new AnnotationAttributes(expr);

    Optional<String> defaultValue = attributes.getAndMap("defaultValue", AnnotationProcessor::getValue);
    LinkedList<Range> range = attributes.requireAndMap("range", AnnotationProcessor::getChildrenAnnotations)
        .stream()
        .map(NiagaraEnumProcessor::extractEnum)
        .collect(Collectors.toCollection(LinkedList::new));
    unit.setRange(range);
    unit.setDefaultEnumValue(defaultValue);
  }

  private static Range extractEnum(Annotation annotation) {
    if (annotation instanceof SingleMemberAnnotation) { // no ordinal currently specified
      String name = removeQuotes(((SingleMemberAnnotation) annotation).getValue().toString());
      return new Range(name);
    } else if (annotation instanceof NormalAnnotation) { // ordinal specified
      AnnotationAttributes attributes = new AnnotationAttributes((NormalAnnotation) annotation);
      String name = attributes.getAndMap("value", AnnotationProcessor::makeName).orElse("");
      // A missing ordinal becomes "-1". Integer.decode also accepts hex text, so "0x0A" yields 10,
      // while non-numeric text throws NumberFormatException.
      int ordinal = Integer.decode(attributes.getAndMap("ordinal", AnnotationProcessor::getValue).orElse("-1"));

      // An empty or absent value falls through to the exception below, as does any annotation form
      // other than the two handled here.
      if (!name.isEmpty()) {
        return new Range(name, ordinal);
      }
    }

    throw new IllegalArgumentException("Cannot extract enum range entry");
  }
}
