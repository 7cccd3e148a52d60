package com.tridium.slottool;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;

/**
 * Slot code from legacy slot comment blocks.
 */
class CommentBlockJobsTest extends SlotomaticTestBase
{
  /**
   * Mixes both forms of each clause: flags as a list of names or as a Java expression in {[ ]},
   * and facets as NAME = value pairs or as an expression. It also has "--" description lines, an
   * action with a parameter, return type and default, and topics with and without an event type.
   */
  static final String PUMP = """
    package com.acme;

    import javax.baja.sys.*;

    public class BPump extends BComponent
    {
      /*-
      class BPump
      {
        properties
        {
          speed: int
            -- Pump speed in rpm.
            -- Zero when stopped.
            flags { summary, readonly }
            default {[ 0 ]}
            slotfacets {[ MIN = 0, MAX = 3000 ]}
          label: String
            flags {[ Flags.HIDDEN | Flags.OPERATOR ]}
            default {[ "pump" ]}
            slotfacets {[ BFacets.make(BFacets.UNITS, BUnit.NULL) ]}
          status: javax.baja.status.BStatus
            default {[ BStatus.ok ]}
        }
        actions
        {
          start()
          setSpeed(rpm: BInteger): BBoolean
            -- Changes the speed.
            default {[ BInteger.make(100) ]}
        }
        topics
        {
          stalled: BPumpEvent
          changed
        }
      }
      -*/

      public void doStart() {}
    }
    """;

  @Test
  void generatesClassBlock()
    throws Exception
  {
    Path file = source("BPump", PUMP);
    // Exit code 0 means the single file generated without error.
    assertEquals(0, run(file.toString()));
    String code = read(file);
    // The name list { summary, readonly } becomes OR-ed Flags constants with no spaces, and MIN =
    // 0, MAX = 3000 becomes one BFacets.make per pair, nested inside an outer make.
    assertTrue(code.contains("public static final Property speed = newProperty(Flags.SUMMARY|Flags.READONLY, 0, " +
      "BFacets.make(BFacets.make(BFacets.MIN,0),BFacets.make(BFacets.MAX,3000)));"), code);
    // Each "--" line becomes its own javadoc line, followed by an @see of the getter.
    assertTrue(code.contains("   * Pump speed in rpm.\n   * Zero when stopped.\n   * @see #getSpeed\n"), code);
    // An expression given in {[ ]} is copied as written, spaces around | included.
    assertTrue(code.contains("public static final Property label = " +
      "newProperty(Flags.HIDDEN | Flags.OPERATOR, \"pump\", BFacets.make(BFacets.UNITS, BUnit.NULL));"), code);
    // A String property reads through getString, while the qualified BStatus type on the next line
    // is read with get() and a cast.
    assertTrue(code.contains("public String getLabel() { return getString(label); }"), code);
    assertTrue(code.contains("public javax.baja.status.BStatus getStatus() { return (javax.baja.status.BStatus)get(status); }"));
    // With no parameter and no return type, the action passes null as its argument and returns
    // nothing.
    assertTrue(code.contains("public void start() { invoke(start, null, null); }"), code);
    assertTrue(code.contains("   * Changes the speed.\n   * @see #setSpeed(BInteger rpm)\n"), code);
    assertTrue(code.contains("public BBoolean setSpeed(BInteger rpm) { return (BBoolean)invoke(setSpeed, rpm, null); }"));
    assertTrue(code.contains("public void fireStalled(BPumpEvent event) { fire(stalled, event, null); }"), code);
    // A topic with no event type gets a BValue event parameter.
    assertTrue(code.contains("public void fireChanged(BValue event) { fire(changed, event, null); }"), code);
    assertTrue(code.contains("  -*/\n/*+ ------------ BEGIN BAJA AUTO GENERATED CODE"), code);
    assertTrue(code.contains("END BAJA AUTO GENERATED CODE -------------- +*/\n\n  public void doStart() {}"), code);
  }

  @Test
  void readsTheWholeCommentBlockLanguage()
    throws Exception
  {
    // Covers parser edge cases: an annotation before a slot, quotes holding "}])" inside {[ ]}, a
    // non-ASCII character, trailing commas in flags and facets, a class literal default and an
    // empty flags {}.
    Path file = source("BMixed", """
      package com.acme;

      public class BMixed extends BComponent
      {
        /*-
        class BMixed
        {
          properties
          {
            @Deprecated
            text: BString
              -- Says "é".
              default {[ BString.make("a, b}]) é") ]}
              flags { hidden, userDefined1, }
              slotfacets {[ BFacets.make(new String[] { "x", "y" }), ]}
            kind: java.lang.Class
              default {[ BMixed.class ]}
          }
          topics
          {
            ticked
              -- Fires on each tick.
              flags {}
          }
        }
        -*/
      }
      """);
    // err is the failure message, so a failing run shows what Slotomatic reported.
    assertEquals(0, run(file.toString()), err);
    String code = read(file);
    assertTrue(code.contains("@Deprecated\n  public static final Property text = newProperty(" +
      "Flags.HIDDEN|Flags.USER_DEFINED_1, BString.make(\"a, b}]) \\u00E9\"), " +
      "BFacets.make(new String[] { \"x\", \"y\" }));"), code);
    // The description keeps é as the plain character, unlike the escaped default.
    assertTrue(code.contains("   * Says \"é\".\n"), code);
    assertTrue(code.contains("public String getText() { return getString(text); }"), code);
    // Without flags the flags argument is 0, and without slotfacets the facets argument is null.
    assertTrue(code.contains("public static final Property kind = newProperty(0, BMixed.class, null);"), code);
    assertTrue(code.contains("   * Fires on each tick.\n"), code);
    // An empty flags {} also yields 0.
    assertTrue(code.contains("public static final Topic ticked = newTopic(0, null);"), code);
  }

  /**
   * The range gives one tag an explicit ordinal in the middle and ends with a trailing comma, and
   * the default names a tag.
   */
  static final String MODE = """
    package com.acme;

    public final class BMode extends BFrozenEnum
    {
      /*-
      enum BMode
      {
        range
        {
          off,
          auto = 5,
          manual,
        }
        default {[ auto ]}
      }
      -*/
    }
    """;

  @Test
  void generatesEnumBlockAndRefusesEnumsThatAreNotFinal()
    throws Exception
  {
    Path file = source("BMode", MODE);
    // BState has the same range with its default line removed.
    Path noDefault = source("BState", MODE.replace("BMode", "BState").replace("    default {[ auto ]}\n", ""));
    // BOpen drops "final ", so it is a class that is not final.
    String notFinal = MODE.replace("BMode", "BOpen").replace("final ", "");
    Path open = source("BOpen", notFinal);
    // Running over the folder handles all three files. The exit code is 1 because BOpen is
    // refused, yet the other two still get their code.
    assertEquals(1, run(dir.toString()));
    String code = read(file);
    assertTrue(code.contains("public static final int OFF = 0;"), code);
    assertTrue(code.contains("public static final int AUTO = 5;"), code);
    // manual, written after auto = 5, gets ordinal 1 rather than 6.
    assertTrue(code.contains("public static final int MANUAL = 1;"), code);
    assertTrue(code.contains("public static final BMode manual = new BMode(MANUAL);"), code);
    assertTrue(code.contains("public static final BMode DEFAULT = auto;"), code);
    // With no default clause, DEFAULT falls back to off, the first tag.
    assertTrue(read(noDefault).contains("public static final BState DEFAULT = off;"));
    assertTrue(err.contains("BOpen.java: NiagaraEnums must be final"), err);
    // A refused file is left exactly as it was written.
    assertEquals(notFinal, read(open));
  }

  @Test
  void generatesSingletonAndInterfaceType()
    throws Exception
  {
    // A bare singleton clause is expected to add an INSTANCE field.
    Path singleton = source("BOne", """
      package com.acme;

      public class BOne extends BSingleton
      {
        /*-
        class BOne
        {
          singleton
        }
        -*/
      }
      """);
    // For an interface, the TYPE field is expected with no modifiers and without a getType method.
    Path iface = source("BIPump", """
      package com.acme;

      public interface BIPump extends BInterface
      {
        /*-
        class BIPump
        {
        }
        -*/
      }
      """);
    assertEquals(0, run(dir.toString()));
    assertTrue(read(singleton).contains("public static final BOne INSTANCE = new BOne();"));
    String code = read(iface);
    // The leading "\n  " pins the field at the start of its line, so no "public static final" may
    // precede it.
    assertTrue(code.contains("\n  Type TYPE = Sys.loadType(BIPump.class);"), code);
    assertFalse(code.contains("getType()"), code);
  }

  @Test
  void regeneratesOnlyWhenTheBlockChanges()
    throws Exception
  {
    Path file = source("BPump", PUMP);
    run(file.toString());
    // The edit is outside the comment block only.
    String edited = read(file).replace("public void doStart() {}", "public void doStart() { speed(); }");
    Files.writeString(file, edited);
    run(file.toString());
    // "Compiled 0 files" on out means the unchanged block was skipped, and the next line checks
    // the hand edit was not touched.
    assertTrue(out.contains("Compiled 0 files"), out);
    assertEquals(edited, read(file));

    // Converting every line ending to CRLF still counts as an unchanged block.
    Files.writeString(file, edited.replace("\n", "\r\n"));
    run(file.toString());
    assertTrue(out.contains("Compiled 0 files"), out);

    // Renaming a slot inside the block forces a regeneration.
    Files.writeString(file, edited.replace("label: String", "title: String"));
    run(file.toString());
    String code = read(file);
    // Splitting with limit -1 and subtracting one counts the markers: exactly one section, so the
    // old one is replaced, not added to.
    assertEquals(1, code.split("BEGIN BAJA AUTO GENERATED CODE", -1).length - 1, code);
    assertTrue(code.contains("public String getTitle()"), code);
    assertFalse(code.contains("getLabel"), code);
    // The hand edit outside the block survives the regeneration.
    assertTrue(code.contains("public void doStart() { speed(); }"), code);
  }

  @Test
  void reportsBlocksThatDoNotParse()
    throws Exception
  {
    // Removing the type leaves "speed:" without one, which the block grammar rejects.
    String bad = PUMP.replace("speed: int", "speed:");
    Path file = source("BPump", bad);
    assertEquals(1, run(file.toString()));
    assertTrue(err.contains("BPump.java: Invalid slot comment block"), err);
    // The error message reports a line and column, and the test pins this position exactly.
    assertTrue(err.contains("at line 9, column 9"), err);
    // A block that fails to parse leaves the file unchanged.
    assertEquals(bad, read(file));
  }
}
