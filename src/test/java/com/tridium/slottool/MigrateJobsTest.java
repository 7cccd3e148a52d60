/*
 * Checks the -m option, which rewrites a legacy comment block, or a @NiagaraSlots container, into
 * one top-level Niagara annotation per slot on the class and then regenerates the code section
 * from them. The tests reuse the PUMP and MODE sources of CommentBlockJobsTest. They check that
 * the block is removed, that each needed import is added once, how the annotations are ordered and
 * laid out, and that the regenerated slots match those the block produced.
 */
package com.tridium.slottool;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;

/**
 * Rewriting comment blocks and @NiagaraSlots as annotations (-m).
 */
class MigrateJobsTest extends SlotomaticTestBase
{
  @Test
  void rewritesClassBlockAsAnnotationsThatGenerateTheSameSlots()
    throws Exception
  {
    // Generating from the block first gives a baseline section to compare with after migration.
    Path file = source("BPump", CommentBlockJobsTest.PUMP);
    run(file.toString());
    String fromBlock = generated(read(file));

    assertEquals(0, run("-m", file.toString()), err);
    String code = read(file);
    assertFalse(code.contains("/*-"), code);
    // The new annotation import goes straight after the imports already in the file.
    assertTrue(code.contains("import javax.baja.sys.*;\nimport javax.baja.nre.annotations.Facet;\n"), code);
    // PUMP has three properties, but the NiagaraProperty import appears once.
    assertEquals(1, code.split("import javax.baja.nre.annotations.NiagaraProperty;", -1).length - 1, code);
    // The "--" description moves into a javadoc above its annotation, and the flag name list keeps
    // its compact OR-ed form.
    assertTrue(code.contains("@NiagaraType\n/**\n * Pump speed in rpm.\n * Zero when stopped.\n */\n" +
      "@NiagaraProperty(\n  name = \"speed\",\n  type = \"int\",\n  defaultValue = \"0\",\n" +
      "  flags = Flags.SUMMARY|Flags.READONLY,\n"), code);
    // Action attributes come in this order: name, parameterType, defaultValue, returnType.
    assertTrue(code.contains("@NiagaraAction(\n  name = \"setSpeed\",\n  parameterType = \"BInteger\",\n" +
      "  defaultValue = \"BInteger.make(100)\",\n  returnType = \"BBoolean\"\n)"), code);
    // The last annotation sits directly on the class, and the generated section opens the class
    // body in place of the block.
    assertTrue(code.contains("@NiagaraTopic(\n  name = \"changed\"\n)\npublic class BPump extends BComponent\n{\n" +
      "/*+ ------------ BEGIN"), code);

    // the same slots, but for the formatting of the flags, the action's parameter name and the checksum
    String fromAnnotations = generated(code);
    // Both sides get the same three rewrites (parameter name, spaces around |, the parenthesised
    // digits before 1.0), so any other difference in the slots fails the test.
    assertEquals(fromBlock.replace("BInteger rpm", "BInteger parameter").replace("setSpeed, rpm", "setSpeed, parameter")
                   .replace(" | ", "|").replaceAll("\\(\\d+\\)1\\.0", ""),
                 fromAnnotations.replace(" | ", "|").replaceAll("\\(\\d+\\)1\\.0", ""));
  }

  @Test
  void rewritesEnumAndSingletonBlocks()
    throws Exception
  {
    Path file = source("BMode", CommentBlockJobsTest.MODE);
    // A singleton that also declares a property and a deprecated topic.
    Path singleton = source("BOne", """
      package com.acme;

      public class BOne extends BSingleton
      {
        /*-
        class BOne
        {
          singleton
          properties
          {
            count: int
              default {[ 1 ]}
          }
          topics
          {
            @Deprecated
            fired
          }
        }
        -*/
      }
      """);
    // With -m on the folder, both files are migrated in one run.
    assertEquals(0, run("-m", dir.toString()), err);
    String code = read(file);
    // Each tag becomes an @Range with an explicit ordinal, including manual's computed 1, and the
    // default is kept as defaultValue.
    assertTrue(code.contains("@NiagaraType\n@NiagaraEnum(\n  range = {\n    @Range(value = \"off\", ordinal = 0),\n" +
      "    @Range(value = \"auto\", ordinal = 5),\n    @Range(value = \"manual\", ordinal = 1)\n  },\n" +
      "  defaultValue = \"auto\"\n)\npublic final class BMode"), code);
    assertTrue(code.contains("public static final BMode DEFAULT = auto;"), code);
    code = read(singleton);
    // The singleton marker comes before the slot annotations, and @Deprecated on a topic becomes
    // deprecated = true.
    assertTrue(code.contains("@NiagaraType\n@NiagaraSingleton\n@NiagaraProperty(\n  name = \"count\",\n" +
      "  type = \"int\",\n  defaultValue = \"1\"\n)\n@NiagaraTopic(\n  name = \"fired\",\n  deprecated = true\n)\n" +
      "public class BOne"), code);
    assertTrue(code.contains("public int getCount() { return getInt(count); }"), code);
    // Generated from the annotation, the fire method gets its @Deprecated back.
    assertTrue(code.contains("@Deprecated\n  public void fireFired(BValue event)"), code);
    assertTrue(code.contains("public static final BOne INSTANCE = new BOne();"), code);
  }

  @Test
  void rewritesTypeAnnotationsOfTheBlock()
    throws Exception
  {
    // The block carries type-level annotations above its class line instead of slots.
    String block = """
      package com.acme;

      public class BView extends BComponent
      {
        /*-
        @AgentOn(types = {"a:B", "c:D"}, app = "x")
        @FileExt("foo")
        @Adapter(from = "a:B", to = "c:D")
        @OrdScheme("view")
        class BView
        {
        }
        -*/
      }
      """;
    Path file = source("BView", block);
    assertEquals(0, run("-m", file.toString()), err);
    String code = read(file);
    // AgentOn is written nested, with each of its attributes on its own line.
    assertTrue(code.contains("types = {\"a:B\", \"c:D\"},\n    app = \"x\"\n  ),\n"), code);
    assertTrue(code.contains("  adapter = @Adapter(from = \"a:B\", to = \"c:D\"),\n"), code);
    // FileExt("foo") gains an explicit name = "foo" and comes last, just above the class.
    assertTrue(code.contains("  ext = @FileExt(name = \"foo\")\n)\npublic class BView"), code);
    assertTrue(code.contains("import javax.baja.nre.annotations.AgentOn;\n"), code);
    // The block has no slots, yet the TYPE field is still generated.
    assertTrue(code.contains("public static final Type TYPE = Sys.loadType(BView.class);"), code);
  }

  @Test
  void rewritesNiagaraSlotsAsSingleAnnotations()
    throws Exception
  {
    // A @NiagaraSlots container holding one property, one action and one topic, with
    // NiagaraProperty already imported.
    Path file = source("BSlots", """
      package com.acme;

      import javax.baja.nre.annotations.NiagaraProperty;

      @NiagaraType
      @NiagaraSlots(
        properties = { @NiagaraProperty(name = "rate", type = "float", defaultValue = "2f", deprecated = true) },
        actions = @NiagaraAction(name = "go", deprecated = true),
        topics = @NiagaraTopic(name = "done")
      )
      public class BSlots extends BComponent
      {
      }
      """);
    assertEquals(0, run("-m", file.toString()), err);
    String code = read(file);
    // Each nested annotation becomes top-level, in the order properties, actions, topics, keeping
    // its attributes.
    assertTrue(code.contains("@NiagaraType\n@NiagaraProperty(\n  name = \"rate\",\n  type = \"float\",\n" +
      "  defaultValue = \"2f\",\n  deprecated = true\n)\n@NiagaraAction(\n  name = \"go\",\n  deprecated = true\n)\n" +
      "@NiagaraTopic(\n  name = \"done\"\n)\npublic class BSlots"), code);
    // The existing import is not duplicated, while the missing NiagaraTopic import is added.
    assertEquals(1, code.split("import javax.baja.nre.annotations.NiagaraProperty;", -1).length - 1, code);
    assertTrue(code.contains("import javax.baja.nre.annotations.NiagaraTopic;"), code);

    // The property is cleared in releaseLog after each test, so it cannot leak into other tests.
    System.setProperty("slotomatic.strictAnnotationMode", "true");
    assertEquals(0, run("-f", file.toString()), err);
    code = read(file);
    // deprecated = true is expected to put @Deprecated on the generated property and action
    // members.
    assertTrue(code.contains("@Deprecated\n  public static final Property rate = newProperty(0, 2f, null);"), code);
    assertTrue(code.contains("@Deprecated\n  public void go() { invoke(go, null, null); }"), code);
  }

  @Test
  void rewritesNothingWithoutTheOption()
    throws Exception
  {
    Path file = source("BPump", CommentBlockJobsTest.PUMP);
    // Without -m, the block is only used to generate code.
    assertEquals(0, run(file.toString()));
    String code = read(file);
    // The comment block stays in the source and no Niagara annotation is added.
    assertTrue(code.contains("  /*-\n  class BPump"), code);
    assertFalse(code.contains("@Niagara"), code);
  }
}
