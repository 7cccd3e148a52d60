/*
 * Emits the Java source for one Baja action slot into a shared code block. accept writes a static
 * Action field built with newAction and, unless the action overrides an inherited one, a public
 * invoke method with the same name. The private helpers build the field initializer, the parameter
 * list and the invoke body. The parameter argument is wrapped so that primitives and Strings
 * become BObject values.
 */
package com.tridium.slottool.processor;

import com.tridium.slottool.generator.GeneratedCodeBlock;
import com.tridium.slottool.model.Action;
import com.tridium.slottool.model.BajaType;

import java.util.Optional;

public class ActionProcessor extends SlotProcessor<Action>
{
  public ActionProcessor(GeneratedCodeBlock cg)
  {
    super(cg);
  }

  @Override
  public void accept(Action action) {
    String name = action.getName();
    String newAction = generateNewAction(action);
    String invoke = generateActionInvoke(action);
    Optional<String> javaDoc = action.getJavaDoc();

    cg.printDivider("Action \"" + name + "\"");

    cg.println();
    cg.println("/**");
    cg.println(" * Slot for the {@code " + name + "} action.");
    javaDoc.ifPresent(cg::printComment);
    cg.println(" * @see #" + name + "(" + generateFormalParameter(action) + ")");
    cg.println(" */");

    if (action.isDeprecated()) {
      cg.println("@Deprecated");
    }
    cg.println(newAction);

    // Overriding actions reuse the inherited invoke method, so only the slot field is emitted for
    // them.
    if (!action.isOverride()) {
      cg.println();
      cg.println("/**");
      cg.println(" * Invoke the {@code " + name + "} action.");
      javaDoc.ifPresent(cg::printComment);
      cg.println(" * @see #" + name);
      cg.println(" */");

      if (action.isDeprecated()) {
        cg.println("@Deprecated");
      }
      cg.println(invoke);
    }
  }

  /**
   * Builds a one-line method. For an action "ping" with no parameter and no return type, the
   * result is "public void ping() { invoke(ping, null, null); }".
   */
  private static String generateActionInvoke(Action action) {
    String name = action.getName();
    String fpName = getFormalParameterName(name, action.getParameterName().orElse(null));
    String returnType = action.getReturnType().orElse("void");
    StringBuilder s = new StringBuilder();

    s.append("public ");
    s.append(returnType);
    s.append(' ').append(name);
    s.append('(');
    s.append(generateFormalParameter(action));
    s.append(") { ");

    // invoke's result is cast to the declared return type, so non-void actions return their value
    // typed.
    if (!"void".equals(returnType))
    {
      s.append("return ");
      s.append('(');
      s.append(returnType);
      s.append(')');
    }

    s.append("invoke(").append(name);
    s.append(", ");
    s.append(
        action.getParameterType()
            .map(type -> generateInvokeArgument(name, type, fpName))
            .orElse("null"));
    s.append(", null); }");
    return s.toString();
  }

  /**
   * For name "ping", no flags, default "BInteger.make(1)" and no facets, the result is "public
   * static final Action ping = newAction(0, BInteger.make(1), null);". Without a default, that
   * middle argument is left out.
   */
  private static String generateNewAction(Action action) {
    String name = action.getName();
    String flags = action.getFlags().orElse("0");
    String facets = processFacets(action.getFacets()).orElse("null");
    StringBuilder s = new StringBuilder();

    s.append("public static final Action ");
    s.append(name).append(" = newAction(").append(flags);
    action.getDefaultValue().ifPresent(value -> s.append(", ").append(value));
    s.append(", " + facets + ");");
    return s.toString();
  }

  /**
   * Returns an empty buffer when the action has no parameter type, which gives an empty parameter
   * list.
   */
  private static StringBuffer generateFormalParameter(Action action) {
    String name = action.getName();
    StringBuffer result = new StringBuffer();
    String fpName = getFormalParameterName(name, action.getParameterName().orElse(null));
    action.getParameterType().ifPresent(
        type -> {
          result.append(type);
          result.append(' ');
          result.append(fpName);
        });
    return result;
  }

  /**
   * Falls back to "parameter" when no name is given or the name equals the action name, which
   * stops the parameter from shadowing the action slot field. For example, ("ping", "ping") gives
   * "parameter" and ("ping", "count") gives "count".
   */
  private static String getFormalParameterName(String name, String fp) {
    return fp != null && !fp.equals(name) ? fp : "parameter";
  }

  /**
   * Java primitives and String are wrapped with the matching Baja make call, and Baja value types
   * pass through unchanged. Any other type fails generation with IllegalStateException.
   */
  private static String generateInvokeArgument(String actionName,
                                               String parameterType, String parameterName) {
    switch (BajaType.forName(parameterType)) {
      case BOOLEAN_TYPE:
        return "BBoolean.make(" + parameterName + ')';
      case INT_TYPE:
        return "BInteger.make(" + parameterName + ')';
      case LONG_TYPE:
        return "BLong.make(" + parameterName + ')';
      case FLOAT_TYPE:
        return "BFloat.make(" + parameterName + ')';
      case DOUBLE_TYPE:
        return "BDouble.make(" + parameterName + ')';
      case STRING_TYPE:
        return "BString.make(" + parameterName + ')';
      case BBOOLEAN_TYPE:
      case BINT_TYPE:
      case BLONG_TYPE:
      case BFLOAT_TYPE:
      case BDOUBLE_TYPE:
      case BSTRING_TYPE:
      case BVALUE_TYPE:
      case BOBJECT_TYPE:
        return parameterName;
      default:
        throw new IllegalStateException("Action " + actionName + " callback: " +
            BajaType.forName(parameterType) + " is not a BObject type.");
    }
  }

}
