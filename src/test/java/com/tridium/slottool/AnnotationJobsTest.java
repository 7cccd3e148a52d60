/*
 * Runs the command line end to end on small annotated Java sources and checks the generated text,
 * the printed counts, the messages and the exit status. Each test writes its sources with the base
 * class helpers, calls run on a file or on the directory, and reads the files back. The cases
 * cover property, action and topic code, enums, singletons and interfaces, the deprecated
 * @NiagaraSlots form with and without strict mode, and Orion types. They also cover the checksum
 * skip, stray slot fields, and refusals that must leave files unchanged.
 */
package com.tridium.slottool;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;

/**
 * Slot code from Niagara annotations.
 */
class AnnotationJobsTest extends SlotomaticTestBase
{
  /**
   * One class with a property of each kind. An int with flags and facets, a Java String, BString
   * and BBoolean appear with Java types in their accessors. A module:Name type, an override and a
   * deprecated property follow, then a plain action, one with parameter, default and return, and a
   * topic. The closing {\n} is the text other tests replace to add body lines.
   */
  private static final String THING = """
    package com.acme;

    import javax.baja.sys.*;

    @NiagaraType
    @NiagaraProperty(name = "count", type = "int", defaultValue = "0", flags = Flags.SUMMARY,
      facets = @Facet(name = "BFacets.MIN", value = "0"))
    /** The thing's title. */
    @NiagaraProperty(name = "title", type = "String", defaultValue = "hello")
    @NiagaraProperty(name = "label", type = "BString", defaultValue = "BString.make(\\"x\\")")
    @NiagaraProperty(name = "enabled", type = "BBoolean", defaultValue = "BBoolean.TRUE")
    @NiagaraProperty(name = "status", type = "baja:Status", defaultValue = "BStatus.ok")
    @NiagaraProperty(name = "parent", type = "baja:Component", defaultValue = "new BComponent()", override = true)
    @NiagaraProperty(name = "old", type = "double", defaultValue = "1.5", deprecated = true)
    @NiagaraAction(name = "ping")
    @NiagaraAction(name = "setCount", parameterType = "baja:Integer", defaultValue = "BInteger.make(1)",
      returnType = "baja:Boolean")
    @NiagaraTopic(name = "alarm", eventType = "baja:String")
    public class BThing extends BComponent
    {
    }
    """;

  @Test
  void generatesSlotsAccessorsAndType()
    throws Exception
  {
    Path file = source("BThing", THING);
    assertEquals(0, run(dir.toString()));
    String code = read(file);
    // The progress line is expected to name the file by its absolute path.
    assertTrue(out.contains("  Compile " + file.toAbsolutePath()), out);
    assertTrue(out.contains("Compiled 1 files"), out);
    // newProperty takes flags, default and facets in that order, and a facet's name and value
    // appear as BFacets.make(name, value).
    assertTrue(code.contains(
      "public static final Property count = newProperty(Flags.SUMMARY, 0, BFacets.make(BFacets.MIN, 0));"), code);
    assertTrue(code.contains("public int getCount() { return getInt(count); }"), code);
    // The JavaDoc placed between the annotations attaches to title and is copied onto its own
    // generated line, with a three-space indent and a star.
    assertTrue(code.contains("   * The thing's title.\n"), code);
    assertTrue(code.contains("public static final Property title = newProperty(0, \"hello\", null);"), code);
    assertTrue(code.contains("public void setLabel(String v) { setString(label, v, null); }"), code);
    assertTrue(code.contains("public boolean getEnabled() { return getBoolean(enabled); }"), code);
    assertTrue(code.contains("public BStatus getStatus() { return (BStatus)get(status); }"), code);
    // An override property gets its field but no getter or setter, as the next assert checks.
    assertTrue(code.contains("public static final Property parent = newProperty(0, new BComponent(), null);"));
    assertFalse(code.contains("getParent()"), code);
    // A deprecated property's accessors carry @Deprecated, with the two-space member indent the
    // assert spells out.
    assertTrue(code.contains("@Deprecated\n  public double getOld()"), code);
    assertTrue(code.contains("public void ping() { invoke(ping, null, null); }"), code);
    // The action's default argument goes into newAction. The parameter type baja:Integer maps to
    // BInteger, and the return type baja:Boolean maps to BBoolean with a cast.
    assertTrue(code.contains("public static final Action setCount = newAction(0, BInteger.make(1), null);"), code);
    assertTrue(code.contains(
      "public BBoolean setCount(BInteger parameter) { return (BBoolean)invoke(setCount, parameter, null); }"), code);
    // A topic gets a fire method named from the capitalised topic name, taking its event type as
    // the parameter.
    assertTrue(code.contains("public void fireAlarm(BString event) { fire(alarm, event, null); }"), code);
    assertTrue(code.contains("public Type getType() { return TYPE; }"), code);
    assertTrue(code.contains("public static final Type TYPE = Sys.loadType(BThing.class);"), code);
  }

  @Test
  void generatesFinalEnumsAndRefusesOthers()
    throws Exception
  {
    // low takes 0, high is set to 4, and mid takes the next free ordinal, 1, not 5, as the asserts
    // below show.
    String enumSource = """
      package com.acme;

      @NiagaraType
      @NiagaraEnum(range = {@Range("low"), @Range(value = "high", ordinal = 4), @Range("mid")}, defaultValue = "high")
      public final class BLevel extends BFrozenEnum
      {
      }
      """;
    Path file = source("BLevel", enumSource);
    assertEquals(0, run(file.toString()));
    String code = read(file);
    assertTrue(code.contains("public static final int LOW = 0;"), code);
    assertTrue(code.contains("public static final int HIGH = 4;"), code);
    assertTrue(code.contains("public static final int MID = 1;"), code);
    // Each tag becomes a constant of the enum type, and DEFAULT points at the default tag's
    // constant.
    assertTrue(code.contains("public static final BLevel high = new BLevel(HIGH);"), code);
    assertTrue(code.contains("public static BLevel make(String tag)"), code);
    assertTrue(code.contains("private BLevel(int ordinal)"), code);
    assertTrue(code.contains("public static final BLevel DEFAULT = high;"), code);

    // Dropping final and renaming every BLevel to BOpen keeps the class name in step with the file
    // name; the refused file must stay byte for byte as written.
    String notFinal = enumSource.replace("final class BLevel", "class BOpen").replace("BLevel", "BOpen");
    Path open = source("BOpen", notFinal);
    assertEquals(1, run(open.toString()));
    assertTrue(err.contains("BOpen.java: NiagaraEnums must be final"), err);
    assertEquals(notFinal, read(open));
  }

  @Test
  void generatesSingletonAndInterfaceType()
    throws Exception
  {
    // A singleton gets an INSTANCE field. The interface's TYPE field has no modifiers, because
    // interface fields are implicitly public static final, and it gets no getType method.
    Path singleton = source("BOne", """
      package com.acme;

      @NiagaraType
      @NiagaraSingleton
      public class BOne extends BSingleton
      {
      }
      """);
    Path iface = source("BIThing", """
      package com.acme;

      @NiagaraType
      public interface BIThing extends BInterface
      {
      }
      """);
    assertEquals(0, run(dir.toString()));
    assertTrue(read(singleton).contains("public static final BOne INSTANCE = new BOne();"));
    String code = read(iface);
    assertTrue(code.contains("\n  Type TYPE = Sys.loadType(BIThing.class);"), code);
    assertFalse(code.contains("getType()"), code);
  }

  @Test
  void generatesDeprecatedNiagaraSlotsWithWarningButNotInStrictMode()
    throws Exception
  {
    // A single element of an annotation array may omit its braces, as actions and topics do here.
    String slots = """
      package com.acme;

      @NiagaraType
      @NiagaraSlots(
        properties = { @NiagaraProperty(name = "rate", type = "float", defaultValue = "2f") },
        actions = @NiagaraAction(name = "go"),
        topics = @NiagaraTopic(name = "done")
      )
      public class BSlots extends BComponent
      {
      }
      """;
    Path file = source("BSlots", slots);
    assertEquals(0, run(file.toString()));
    String code = read(file);
    assertTrue(code.contains("public static final Property rate = newProperty(0, 2f, null);"), code);
    assertTrue(code.contains("public void go() { invoke(go, null, null); }"), code);
    // A topic declared without an event type fires a BValue event.
    assertTrue(code.contains("public void fireDone(BValue event)"), code);
    assertTrue(warnings.contains("@NiagaraSlots annotation is deprecated. Use multiple annotation support instead"));

    // The file is reset because the first run rewrote it. The system property then turns on strict
    // mode, which refuses the deprecated form with status 1 and writes nothing.
    Files.writeString(file, slots);
    System.setProperty("slotomatic.strictAnnotationMode", "true");
    assertEquals(1, run(file.toString()));
    assertTrue(err.contains("File has deprecated @NiagaraSlots annotation"), err);
    assertEquals(slots, read(file));
  }

  @Test
  void generatesOrionTypes()
    throws Exception
  {
    // A refType property defaults to BRef.make of that text and gets a resolve method returning
    // BOwner for acme:Owner. Each cursor yields a cursor class or getter, and each index yields an
    // Index entry.
    Path file = source("BRecord", """
      package com.acme;

      @NiagaraType
      @NiagaraOrionType
      @OrionProperty(name = "owner", refType = "acme:Owner")
      @NiagaraProperty(name = "code", type = "int", defaultValue = "0")
      @OrionRefCursor(name = "Items", type = "BItem", ref = "record")
      @OrionLinkedCursor(name = "Links", type = "BLink", link = "BRecordLink")
      @OrionIndex(name = "byCode", unique = true, clustered = "false", fields = {"code", "owner"})
      public class BRecord extends BOrionObject
      {
      }
      """);
    assertEquals(0, run(file.toString()));
    String code = read(file);
    assertTrue(code.contains("public static final Property owner = newProperty(0, BRef.make(\"acme:Owner\"), null);"));
    assertTrue(code.contains("public BOwner resolveOwner(OrionSession session)"), code);
    assertTrue(code.contains("public ItemsCursor getItems(OrionSession session)"), code);
    assertTrue(code.contains("        BItem.record,"), code);
    assertTrue(code.contains("public static class LinksCursor implements OrionCursor"), code);
    assertTrue(code.contains("        BRecordLink.ORION_TYPE,"), code);
    // The clustered text "false" becomes the literal false, the fields give a Property array in
    // declared order, and the boolean array is sized by the field count, 2.
    assertTrue(code.contains(
      "new Index(\"byCode\", true, false, new Property[] { code, owner }, new boolean[2]),"), code);
    assertTrue(code.contains("public Type getType() { return getTypeFromSpace(TYPE); }"), code);
    assertTrue(code.contains("public static final OrionType ORION_TYPE = (OrionType)TYPE;"), code);
  }

  @Test
  void regeneratesOnlyChangedFilesUnlessForced()
    throws Exception
  {
    Path file = source("BThing", THING);
    run(file.toString());
    String first = read(file);

    // The second run finds the stored checksum current, so nothing is compiled and the bytes stay
    // identical.
    assertEquals(0, run(file.toString()));
    assertTrue(out.contains("Compiled 0 files"), out);
    assertEquals(first, read(file));

    // Renaming the action changes the slot description and its checksum, so the next run must
    // regenerate.
    Files.writeString(file, first.replace("name = \"ping\"", "name = \"pong\""));
    run(file.toString());
    String second = read(file);
    // split with limit -1 keeps trailing empty strings, so the number of pieces minus one is
    // exactly the count of markers, which must be one.
    assertEquals(1, second.split("BEGIN BAJA AUTO GENERATED CODE", -1).length - 1, second);
    assertTrue(second.contains("public void pong() { invoke(pong, null, null); }"), second);
    assertFalse(second.contains("ping"), second);

    // -f recompiles even though the file is current.
    assertEquals(0, run("-f", file.toString()));
    assertTrue(out.contains("Compiled 1 files"), out);
  }

  @Test
  void regeneratesBlockWithoutStoredChecksum()
    throws Exception
  {
    Path file = source("BThing", THING);
    run(file.toString());
    Files.writeString(file, read(file).replaceAll("/\\*@ .* @\\*/", ""));
    run(file.toString());
    assertTrue(out.contains("Compiled 1 files"), out);
    assertTrue(read(file).contains("/*@ $com.acme.BThing("));
  }

  @Test
  void warnsOfSlotFieldsNoAnnotationDeclares()
    throws Exception
  {
    // A slot field written by hand that no annotation declares is kept and only warned about; the
    // status stays 0.
    Path file = source("BThing", THING.replace("{\n}", "{\n  public static final Property stray = newProperty(0, 1, null);\n}"));
    assertEquals(0, run(file.toString()));
    assertTrue(warnings.contains("BThing: Property stray not present in annotations!"), warnings.toString());
  }

  @Test
  void reportsSyntaxErrorsAndInvalidAnnotationsAndLeavesFilesUnchanged()
    throws Exception
  {
    String broken = THING.replace("{\n}", "{\n  int x = ;\n}");
    Path brokenFile = source("BThing", broken);
    String untyped = "package com.acme;\n\n@NiagaraType\n@NiagaraProperty(name = \"x\")\npublic class BUntyped\n{\n}\n";
    Path untypedFile = source("BUntyped", untyped);
    // Both failures are reported and the run goes on, so a single run gives status 1 with both
    // messages.
    assertEquals(1, run(dir.toString()));
    assertTrue(err.contains("BThing.java: line 21: Syntax error"), err);
    assertTrue(err.contains("BUntyped.java: NiagaraProperty must have the type attribute"), err);
    assertEquals(broken, read(brokenFile));
    assertEquals(untyped, read(untypedFile));
  }

  @Test
  void passesOverFilesWithoutSlotCodeOrMarkedNoSlotomatic()
    throws Exception
  {
    // A class with no slot code at all is passed over silently, and NoSlotomatic suppresses even a
    // NiagaraType class; err must stay empty.
    String plain = "package com.acme;\n\npublic class Plain\n{\n}\n";
    String skipped = "package com.acme;\n\n@NoSlotomatic\n@NiagaraType\npublic class BSkipped\n{\n}\n";
    Path plainFile = source("Plain", plain);
    Path skippedFile = source("BSkipped", skipped);
    assertEquals(0, run(dir.toString()));
    assertEquals("", err);
    assertEquals(plain, read(plainFile));
    assertEquals(skipped, read(skippedFile));
  }

  @Test
  void refusesUnknownOptionsAndMissingFiles()
  {
    // An unknown option gives 2 before any file is touched, no arguments also give 2, and -? gives
    // 0 with the usage on stdout.
    assertEquals(2, run("-x", dir.toString()));
    assertTrue(err.contains("usage: slotomatic"), err);
    assertEquals(2, run());
    assertEquals(0, run("-?"));
    assertTrue(out.contains("usage: slotomatic"), out);
  }
}
