/*
 * Maps type names as written in source to constants for primitives, `String` and their B-prefixed
 * object forms. `forName` searches linearly with exact, case-sensitive matching, and any unknown
 * name, including null, falls back to `BOBJECT_TYPE`.
 */
package com.tridium.slottool.model;

import java.util.Arrays;

public enum BajaType
{
  BOOLEAN_TYPE("boolean"),
  INT_TYPE("int"),
  LONG_TYPE("long"),
  FLOAT_TYPE("float"),
  DOUBLE_TYPE("double"),
  STRING_TYPE("String"),
  BOBJECT_TYPE("BObject"),
  // Objects
  BBOOLEAN_TYPE("BBoolean"),
  BINT_TYPE("BInteger"),
  BLONG_TYPE("BLong"),
  BFLOAT_TYPE("BFloat"),
  BDOUBLE_TYPE("BDouble"),
  BSTRING_TYPE("BString"),
  BVALUE_TYPE("BValue");

  BajaType(String typeName) { this.typeName = typeName; }

  public String typeName() { return typeName; }

  public static BajaType forName(String name)
  {
    return Arrays.asList(BajaType.values())
                 .stream()
                 .filter(enm -> enm.typeName().equals(name))
                 .findFirst().orElse(BOBJECT_TYPE);
  }

  private final String typeName;
}
