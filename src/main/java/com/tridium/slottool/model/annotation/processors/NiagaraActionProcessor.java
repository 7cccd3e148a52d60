/*
 * Turns one NiagaraAction annotation into an Action slot and adds it to the shared unit. accept
 * reads the required name, lets processSlot apply the common slot attributes, then sets the
 * optional parameter, return and default values, and finally checks that a parameter and a default
 * value appear together.
 */
package com.tridium.slottool.model.annotation.processors;

import com.tridium.slottool.model.Action;
import com.tridium.slottool.model.annotation.AnnotationClass;
import com.tridium.slottool.model.annotation.AnnotationProcessor;

import java.util.Optional;

import org.eclipse.jdt.core.dom.Annotation;
import org.eclipse.jdt.core.dom.NormalAnnotation;

public class NiagaraActionProcessor extends AnnotationProcessor {
  public NiagaraActionProcessor(AnnotationClass unit) {
    super(unit);
  }

  @Override
  public String getAnnotationName() {
    return "NiagaraAction";
  }

  @Override
  public void accept(Annotation annotation) {
    // Only the key=value form is handled; any other annotation form stops processing with an
    // exception.
    if (!(annotation instanceof NormalAnnotation)) {
      throw new IllegalArgumentException("Cannot process annotation");
    }

    NormalAnnotation expr = (NormalAnnotation) annotation;
    AnnotationAttributes attributes = new AnnotationAttributes(expr);

    String name = attributes.requireAndMap("name", AnnotationProcessor::makeName);
    Action action = new Action(name);
    processSlot(action, attributes);

    Optional<String> parameterType = attributes.getAndMap("parameterType", AnnotationProcessor::makeType);
    action.setParameterType(parameterType);
    action.setReturnType(attributes.getAndMap("returnType", AnnotationProcessor::makeType));
    // The default value is interpreted against the parameter type, or against an empty type name
    // when no parameterType was given.
    action.setDefaultValue(attributes.getAndMap("defaultValue", (value) -> processDefaultValue(value, parameterType.orElse(""))));

    // Both branches throw before addAction, so a rejected action never reaches the unit; for
    // example, parameterType set without defaultValue fails the first branch.
    if (action.getParameterType().isPresent() && !action.getDefaultValue().isPresent()) {
      throw new IllegalArgumentException("Action slot " + action.getName() + " takes a parameter but has no default value");
    } else if (!action.getParameterType().isPresent() && action.getDefaultValue().isPresent()) {
      throw new IllegalArgumentException("Action slot " + action.getName() + " does not take a parameter but has a default value");
    }

    unit.addAction(action);
  }

}
