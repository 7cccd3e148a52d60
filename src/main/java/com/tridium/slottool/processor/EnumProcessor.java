/*
 * Emits the members of a generated Baja enum class from an ordered list of ranges. These are one
 * int ordinal constant and one instance constant per range, two make factories, a private
 * constructor and a DEFAULT constant. It first fills in missing ordinals, which mutates the Range
 * objects, and then makes several ordered passes over the same list.
 */
package com.tridium.slottool.processor;

import com.tridium.slottool.generator.CodeGenerator;
import com.tridium.slottool.generator.GeneratedCodeBlock;
import com.tridium.slottool.model.Range;

import java.util.LinkedList;
import java.util.Optional;

public class EnumProcessor
{

  public EnumProcessor(GeneratedCodeBlock cg, String className)
  {
    this.cg = cg;
    this.className = className;
  }

  /**
   * An empty list emits nothing at all, not even the factories or the DEFAULT constant.
   */
  public void accept(LinkedList<Range> rangeList, Optional<String> defaultValue) {
    // Check if there is anything to do.
    if (rangeList.isEmpty()) {
      return;
    }

    // Assign ordinals to the ranges that have none.
    int ordinal = 0;
    // The counter advances only when it fills a range with no ordinal. For example, ranges a
    // (none), b (5) and c (none) get a=0, b=5 and c=1.
    for(Range range : rangeList) {
      if (!range.getOrdinal().isPresent()) {
        range.setOrdinal(ordinal++);
      }
    }

    // Print the ordinal constants.
    cg.println();
    rangeList.stream().forEachOrdered(rs -> {
      String constName = CodeGenerator.toFlagName(rs.getName());
      String ordinalString
              = String.valueOf(rs.getOrdinal()
              .orElseThrow(() -> new IllegalStateException("Range must have an ordinal")));
      cg.println("/** Ordinal value for " + rs.getName() + ". */");
      cg.println("public static final int " + constName + " = " + ordinalString + ";");
    });

    // Print the static constant definitions.
    cg.println();
    // Each instance constant passes its ordinal constant to the private constructor, so both
    // passes must derive constName the same way.
    rangeList.stream().forEachOrdered(rs -> {
      String constName = CodeGenerator.toFlagName(rs.getName());
      cg.println("/** " + className + " constant for " + rs.getName() + ". */");
      cg.println("public static final " + className + " " + rs.getName()
              + " = new " + className + "(" + constName + ");");
    });

    // Define the static "make(int)" method.
    Range first = rangeList.getFirst();
    cg.println();
    cg.println("/** Factory method with ordinal. */");
    cg.println("public static " + className + " make(int ordinal)");
    cg.println("{");
    cg.println("  return (" + className + ")" + first.getName()
            + ".getRange().get(ordinal, false);");
    cg.println("}");

    // Define the static "make(String)" method.
    cg.println();
    cg.println("/** Factory method with tag. */");
    cg.println("public static " + className + " make(String tag)");
    cg.println("{");
    cg.println("  return (" + className + ")" + first.getName()
            + ".getRange().get(tag);");
    cg.println("}");

    // Print the constructor definition.
    cg.println();
    cg.println("/** Private constructor. */");
    cg.println("private " + className + "(int ordinal)");
    cg.println("{");
    cg.println("  super(ordinal);");
    cg.println("}");

    // define the DEFAULT constant for the enum
    cg.println();
    // An explicit default is emitted verbatim as an expression; otherwise DEFAULT refers to the
    // first range's constant.
    cg.println("public static final " + className + " DEFAULT"
        + " = " + defaultValue.orElse(rangeList.get(0).getName()) + ";");
  }

  ////////////////////////////////////////////////////////////////
  // Attributes
  ////////////////////////////////////////////////////////////////

  private final GeneratedCodeBlock cg;
  private final String className;
}
