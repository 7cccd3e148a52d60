/*
 * Helpers shared by the Slotomatic tests. source() writes a file into the package folder of a
 * temporary directory, and run() calls Slotomatic.run with stdout and stderr sent to buffers, then
 * stores their text in out and err. generated() cuts out the generated section, and a log handler
 * added for each test collects logged messages into warnings.
 */
package com.tridium.slottool;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.PrintStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.logging.Handler;
import java.util.logging.LogRecord;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.io.TempDir;

/**
 * Runs Slotomatic as its command line does, on source files in a temporary folder, and keeps
 * what it printed and logged.
 */
abstract class SlotomaticTestBase
{
  Path source(String className, String text)
    throws IOException
  {
    // The com/acme folder matches the "package com.acme" that the test sources declare.
    Path file = dir.resolve("com/acme/" + className + ".java");
    Files.createDirectories(file.getParent());
    Files.writeString(file, text);
    return file;
  }

  int run(String... args)
  {
    ByteArrayOutputStream outBytes = new ByteArrayOutputStream();
    ByteArrayOutputStream errBytes = new ByteArrayOutputStream();
    PrintStream oldOut = System.out;
    PrintStream oldErr = System.err;
    // Autoflush is on, so text printed before an exception still reaches the buffers.
    System.setOut(new PrintStream(outBytes, true));
    System.setErr(new PrintStream(errBytes, true));
    try
    {
      // Returns Slotomatic's exit code, 0 on success.
      return Slotomatic.run(args);
    }
    finally
    {
      // The finally block restores the real streams even if run throws, and fills out and err in
      // either case.
      System.setOut(oldOut);
      System.setErr(oldErr);
      out = outBytes.toString();
      err = errBytes.toString();
    }
  }

  static String read(Path file)
    throws IOException
  {
    return Files.readString(file);
  }

  /** The generated block of a slotted source, without its date line. */
  static String generated(String source)
  {
    // The section runs from the begin marker up to, but not including, the end marker. If a marker
    // is missing, indexOf gives -1 and substring throws.
    int begin = source.indexOf("/*+ ------------ BEGIN BAJA AUTO GENERATED CODE");
    int end = source.indexOf("END BAJA AUTO GENERATED CODE");
    // Removing the generated date comment lets two runs made at different times compare equal.
    return source.substring(begin, end).replaceAll("/\\* Generated .* \\*/", "");
  }

  @BeforeEach
  void captureLog()
  {
    // The handler is added before each test and removed after it, so handlers do not pile up on
    // the shared logger.
    Slotomatic.getLogger().addHandler(logHandler);
  }

  @AfterEach
  void releaseLog()
  {
    Slotomatic.getLogger().removeHandler(logHandler);
    System.clearProperty("slotomatic.strictAnnotationMode");
  }

  @TempDir
  Path dir;
  String out;
  String err;
  final List<String> warnings = new ArrayList<>();
  private final Handler logHandler = new Handler()
  {
    @Override
    public void publish(LogRecord record)
    {
      warnings.add(record.getMessage());
    }

    @Override
    public void flush()
    {
    }

    @Override
    public void close()
    {
    }
  };
}
