/*
 * Emits the Java source for one Baja property slot into a shared code block. accept writes a
 * static Property field built with newProperty and, unless the property overrides an inherited
 * one, a typed getter and setter. The switch on the property's Baja type picks the accessor
 * bodies. For boxed Baja types it also rewrites the default expression and the exposed Java type.
 */
package com.tridium.slottool.processor;

import com.tridium.slottool.generator.CodeGenerator;
import com.tridium.slottool.generator.GeneratedCodeBlock;
import com.tridium.slottool.model.BajaType;
import com.tridium.slottool.model.Property;

import java.util.Optional;

public class PropertyProcessor extends SlotProcessor<Property>
{
  public PropertyProcessor(GeneratedCodeBlock cg)
  {
    super(cg);
  }

  @Override
  public void accept(Property property) {
    String name = property.getName();
    String typeName = property.getTypeName();
    BajaType type = BajaType.forName(typeName);
    // A missing default becomes the text "null" once concatenated into the newProperty call below.
    String defaultValue = property.getDefaultValue().orElse(null);
    String getter = "get" + CodeGenerator.getMethodizedName(name);
    String setter = "set" + CodeGenerator.getMethodizedName(name);
    String flags = property.getFlags().orElse("0");
    String facets = processFacets(property.getFacets()).orElse("null");
    Optional<String> javaDoc = property.getJavaDoc();
    String getImpl;
    String setImpl;

    cg.printDivider("Property \"" + name + "\"");

    // Each boxed case unwraps the default and swaps typeName to the primitive, then falls through
    // to the primitive case for the accessor bodies. For example, BINT_TYPE with default
    // "BInteger.make(5)" gives "((BInteger)(BInteger.make(5))).getInt()" and "public int
    // getCount() { return getInt(count); }".
    switch (type)
    {
      case BBOOLEAN_TYPE:
        defaultValue = "((BBoolean)(" + defaultValue + ")).getBoolean()";
        typeName = "boolean";
        // fall thru to
      case BOOLEAN_TYPE:
        getImpl = "{ return getBoolean(" + name + "); }";
        setImpl = "{ setBoolean(" + name + ", v, null); }";
        break;
      case BINT_TYPE:
        defaultValue = "((BInteger)(" + defaultValue + ")).getInt()";
        typeName = "int";
        // fall thru to
      case INT_TYPE:
        getImpl = "{ return getInt(" + name + "); }";
        setImpl = "{ setInt(" + name + ", v, null); }";
        break;
      case BLONG_TYPE:
        defaultValue = "((BLong)(" + defaultValue + ")).getLong()";
        typeName = "long";
        // fall thru to
      case LONG_TYPE:
        getImpl = "{ return getLong(" + name + "); }";
        setImpl = "{ setLong(" + name + ", v, null); }";
        break;
      case BFLOAT_TYPE:
        defaultValue = "((BFloat)(" + defaultValue + ")).getFloat()";
        typeName = "float";
        // fall thru to
      case FLOAT_TYPE:
        getImpl = "{ return getFloat(" + name + "); }";
        setImpl = "{ setFloat(" + name + ", v, null); }";
        break;
      case BDOUBLE_TYPE:
        defaultValue = "((BDouble)(" + defaultValue + ")).getDouble()";
        typeName = "double";
        // fall thru to
      case DOUBLE_TYPE:
        getImpl = "{ return getDouble(" + name + "); }";
        setImpl = "{ setDouble(" + name + ", v, null); }";
        break;
      // Only the type name changes here; the default is left as written, apart from the null check
      // below.
      case BSTRING_TYPE:
        typeName = "String";
        // fall thru to
      case STRING_TYPE:
        // null is a legal default value for a String-typed property
        if ("null".equals(defaultValue)) {
          // The String cast gives the bare null default a static type.
          defaultValue = "(String)null";
        }
        getImpl = "{ return getString(" + name + "); }";
        setImpl = "{ setString(" + name + ", v, null); }";
        break;
      // A BValue property is returned as BValue, so no cast is generated.
      case BVALUE_TYPE:
        getImpl = "{ return get(" + name + "); }";
        setImpl = "{ set(" + name + ", v, null); }";
        break;
      default:
        // Other object types are cast to their declared type name, because get returns a general
        // value.
        getImpl = "{ return (" + typeName + ")get(" + name + "); }";
        setImpl = "{ set(" + name + ", v, null); }";
        break;
    }

    cg.println();
    cg.println("/**");
    cg.println(" * Slot for the {@code " + name + "} property.");
    javaDoc.ifPresent(cg::printComment);
    cg.println(" * @see #" + getter);
    cg.println(" * @see #" + setter);
    cg.println(" */");

    if (property.isDeprecated()) {
      cg.println("@Deprecated");
    }
    // The field's default is the rewritten expression from the switch, so boxed properties store a
    // primitive default.
    cg.println("public static final Property " + name
            + " = newProperty(" + flags + ", " + defaultValue + ", " + facets + ");");

    // Overriding properties reuse the inherited accessors, so only the slot field is emitted for
    // them.
    if (!property.isOverride()) {
      cg.println();
      cg.println("/**");
      cg.println(" * Get the {@code " + name + "} property.");
      javaDoc.ifPresent(cg::printComment);
      cg.println(" * @see #" + name);
      cg.println(" */");

      // getters for deprecated properties are also deprecated
      if (property.isDeprecated()) {
        cg.println("@Deprecated");
      }
      // typeName may be the primitive chosen in the switch rather than the declared Baja type.
      cg.println("public " + typeName + " " + getter + "() " + getImpl);

      cg.println();
      cg.println("/**");
      cg.println(" * Set the {@code " + name + "} property.");
      javaDoc.ifPresent(cg::printComment);
      cg.println(" * @see #" + name);
      cg.println(" */");

      // setters for deprecated properties are also deprecated
      if (property.isDeprecated()) {
        cg.println("@Deprecated");
      }
      cg.println("public void " + setter + "(" + typeName + " v) " + setImpl);
    }
  }
}
