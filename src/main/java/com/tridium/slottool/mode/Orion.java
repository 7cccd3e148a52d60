/*
 * Emits Java source for types stored in an Orion database by extending the base slot generation
 * with a typed `getType()` expression, a cast `ORION_TYPE` constant, resolver methods for
 * reference properties, cursor accessors with wrapper classes, and an index table. The constructor
 * appends one property processor behind the inherited ones. `propertyBlock` runs the inherited
 * property output first, then writes cursors, linked cursors and indexes, each section only when
 * its list is non-empty. All text goes to the shared `GeneratedCodeBlock` in call order.
 */
package com.tridium.slottool.mode;

import com.tridium.slottool.generator.CodeGenerator;
import com.tridium.slottool.generator.GeneratedCodeBlock;
import com.tridium.slottool.model.BajaUnit;
import com.tridium.slottool.model.OrionIndex;
import com.tridium.slottool.model.OrionLinkedCursor;
import com.tridium.slottool.model.OrionProperty;
import com.tridium.slottool.model.OrionRefCursor;
import com.tridium.slottool.model.Property;
import com.tridium.slottool.model.annotation.AnnotationProcessor;
import com.tridium.slottool.processor.SlotProcessor;

import java.util.List;
import java.util.stream.Collectors;

public class Orion extends SlotMode
{
  public Orion(GeneratedCodeBlock cg, BajaUnit bajaUnit)
  {
    super(cg, bajaUnit);

    // `addLast` puts this processor after the standard `PropertyProcessor` that the superclass put
    // first, so each property's resolve method is printed right after that property's standard
    // code.
    propertyProcessors.addLast(new OrionPropertyProcessor(cg));
  }

  @Override
  public String getType() { return "getTypeFromSpace(TYPE)"; }

  @Override
  public void typeDeclaration()
  {
    super.typeDeclaration();

    // This must come after the inherited `TYPE` field, because a static initializer that names a
    // field declared later is an illegal forward reference.
    cg.println("public static final OrionType ORION_TYPE = (OrionType)TYPE;");
  }

  /**
   * The processor writes output only for `OrionProperty` slots; every other property passes
   * through with nothing printed.
   */
  private static class OrionPropertyProcessor extends SlotProcessor<Property>
  {
    public OrionPropertyProcessor(GeneratedCodeBlock cg) { super(cg); }

    @Override
    public void accept(Property property)
    {
      if (property instanceof OrionProperty)
      {
        final OrionProperty orionProperty = (OrionProperty) property;
        final String name                 = property.getName();
        // The generated resolver calls this getter, so the name must match the accessor that the
        // generated class defines for the slot.
        final String getter               = "get" + CodeGenerator.getMethodizedName(name);
        final String resolver             = "resolve" + CodeGenerator.getMethodizedName(name);
        final String refType              = AnnotationProcessor.makeType(orionProperty.getRefType());

        cg.println();
        cg.println("/**");
        cg.println(" * Resolve the {@code " + name + "} property.");
        cg.println(" * @see #" + name);
        cg.println(" */");
        cg.println("public " + refType + " " + resolver + "(OrionSession session)");
        cg.println("{");
        // The target that the session returns is cast to the declared reference type, so a target
        // of another type makes the generated method throw `ClassCastException`.
        cg.println("  return (" + refType + ")" + getter + "().getTarget(session);");
        cg.println("}");
      }
    }
  }

  @Override
  public void propertyBlock()
  {
    // Properties are printed first, so the cursor and index sections always follow all property
    // code.
    super.propertyBlock();

    final List<OrionRefCursor>    orionRefCursors    = bajaUnit.getOrionRefCursors();
    final List<OrionLinkedCursor> orionLinkedCursors = bajaUnit.getOrionLinkedCursors();
    final List<OrionIndex>        orionIndexes       = bajaUnit.getOrionIndexes();

    if (!orionRefCursors.isEmpty())
    {
      cg.printDivider("Cursors");
      cg.println();

      orionRefCursors.forEach(this::cursor);
    }

    if (!orionLinkedCursors.isEmpty())
    {
      cg.printDivider("Linked Cursors");
      cg.println();

      orionLinkedCursors.forEach(this::linkedCursor);
    }

    if (!orionIndexes.isEmpty())
    {
      cg.printDivider("Indexes");
      cg.println();

      cg.println("public Index[] getIndexes() { return INDEXES; }");
      // Each entry that `index` writes ends in a comma, and Java array initializers accept a
      // trailing comma after the last element.
      cg.println("private static final Index[] INDEXES = new Index[]");
      cg.println("{");
      orionIndexes.forEach(this::index);
      cg.println("};");
    }
  }

  /**
   * The clustered text and the field names are inserted verbatim as Java expressions, so the
   * fields must name `Property` constants in the generated class. For example, name "byName",
   * unique true, clustered text X and fields [NAME, ID] give `new Index("byName", true, X, new
   * Property[] { NAME, ID }, new boolean[2]),`, where the boolean array has one all-false entry
   * per field.
   */
  private void index(OrionIndex orionIndex)
  {
    final String name          = orionIndex.getName();
    final String unique        = String.valueOf(orionIndex.isUnique());
    final String clustered     = orionIndex.getClustered();
    final List<String> fields  = orionIndex.getFields();
    final String fieldsList    = fields.stream().collect(Collectors.joining(", "));

    cg.println("  new Index(\"" + name + "\", " + unique + ", " + clustered + ", " +
      "new Property[] { " + fieldsList + " }, new boolean[" + fields.size() + "]),");
  }

  /**
   * The generated accessor selects every object of the cursor's type whose ref property holds a
   * `BRef` to this object, and wraps the result in the named cursor class printed just after it.
   */
  private void cursor(OrionRefCursor cursor)
  {
    final String name = cursor.getName();
    final String type = cursor.getType();
    final String ref  = cursor.getRef();

    cg.println("/**");
    cg.println(" * Get all objects of type '" + type + "' that are associated with this object.");
    cg.println(" */");
    cg.println("public " + name + "Cursor get" + name + "(OrionSession session)");
    cg.println("{");
    cg.println("  return new " + name + "Cursor(");
    cg.println("    session.select(");
    cg.println("      " + type + ".ORION_TYPE,");
    cg.println("      new PropertyValue(");
    cg.println("        " + type + "." + ref + ",");
    cg.println("        BRef.make(this))));");
    cg.println("}");
    cg.println();

    cursorClass(name, type);
  }

  /**
   * This has the same shape as `cursor`, but the query walks from this object through the link
   * type with `session.linkedScan` instead of matching a ref property.
   */
  private void linkedCursor(OrionLinkedCursor linkedCursor)
  {
    final String name = linkedCursor.getName();
    final String type = linkedCursor.getType();
    final String link = linkedCursor.getLink();

    cg.println("/**");
    cg.println(" * Get all objects of type '" + type + "' that are associated with this object.");
    cg.println(" */");
    cg.println("public " + name + "Cursor get" + name + "(OrionSession session)");
    cg.println("{");
    cg.println("  return new " + name + "Cursor(");
    cg.println("    session.linkedScan(");
    cg.println("      this,");
    cg.println("      " + link + ".ORION_TYPE,");
    cg.println("      " + type + ".ORION_TYPE));");
    cg.println("}");
    cg.println();

    cursorClass(name, type);
  }

  /**
   * The wrapper forwards every `OrionCursor` method to the wrapped cursor. Its constructor is
   * private, so only the enclosing generated accessors create one.
   */
  private void cursorClass(String name, String type)
  {
    cg.println("public static class " + name + "Cursor implements OrionCursor");
    cg.println("{");
    cg.println("  private " + name + "Cursor(OrionCursor cursor) { this.cursor = cursor; }");
    cg.println("  private final OrionCursor cursor;");
    cg.println();
    cg.println("  public Context getContext()      { return cursor.getContext();    }");
    cg.println("  public OrionType getOrionType()  { return cursor.getOrionType();  }");
    cg.println("  public BIOrionObject[] toArray() { return cursor.toArray();       }");
    cg.println("  public boolean next()            { return cursor.next();          }");
    cg.println("  public boolean nextComponent()   { return cursor.nextComponent(); }");
    cg.println("  public boolean next(Class cls)   { return cursor.next(cls);       }");
    cg.println("  public BObject get()             { return cursor.get();           }");
    cg.println("  public OrionSession getSession() { return cursor.getSession();    }");
    cg.println("  public void close()              { cursor.close();                }");
    cg.println();
    // `substring(1)` drops the first character, so type "BAlarm" yields `getAlarm()`, and an empty
    // type string makes `substring` throw.
    cg.println("  public " + type + " get" + type.substring(1) + "() { return (" + type + ") cursor.get(); }");
    cg.println("}");
  }
}
