/*
 * Runs the slot-code generator from the command line. Arguments become flags and paths, and each
 * path is expanded into its .java files. Each file is parsed, optionally rewritten from a comment
 * block or @NiagaraSlots into separate annotations, and checked against the checksum stored in its
 * generated block; then that block is replaced or inserted. A failure is reported for its file on
 * stderr and the loop goes on to the next file, and the exit status sums up the whole run.
 */
package com.tridium.slottool;

import com.tridium.slottool.generator.AnnotationGenerator;
import com.tridium.slottool.generator.CodeBlock;
import com.tridium.slottool.generator.SlotGenerator;
import com.tridium.slottool.model.BajaUnit;
import com.tridium.slottool.model.annotation.AnnotationClass;
import com.tridium.slottool.model.annotation.processors.NiagaraSlotsProcessor;

import java.io.IOException;
import java.nio.charset.Charset;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Objects;
import java.util.logging.Logger;
import java.util.stream.Collectors;
import java.util.stream.Stream;

/**
 * Slot-o-Matic: generates the slot code of Niagara (Baja) types into their Java sources.
 */
public class Slotomatic
{
  public static void main(String[] args)
  {
    // The status from run becomes the process status; run itself never exits, so it can be called
    // directly, as the tests do.
    System.exit(run(args));
  }

  /**
   * Runs the command line.
   *
   * @return the exit status: 0 when every file was slotted or passed over, 1 when a file
   * was refused, 2 for a usage error
   */
  public static int run(String... args)
  {
    // Flags may stand anywhere among the paths and apply to all of them, because every argument is
    // read before any file is compiled.
    boolean force = false;
    boolean migrate = false;
    List<Path> files = new ArrayList<>();
    for (String arg : args)
    {
      switch (arg)
      {
        case "-f":
          force = true;
          break;
        case "-m":
          migrate = true;
          break;
        // Help returns at once, whatever other arguments come before or after it; e.g. run("-?")
        // prints the usage to stdout and gives 0.
        case "-?":
          System.out.println(USAGE);
          return 0;
        default:
          // Any other argument starting with a dash is a usage error and stops before any file is
          // touched, e.g. "-x" gives 2.
          if (arg.startsWith("-"))
          {
            System.err.println(USAGE);
            return 2;
          }
          files.add(Paths.get(arg));
      }
    }
    // With no path at all, e.g. run() or run("-f"), there is nothing to do, so this is a usage
    // error.
    if (files.isEmpty())
    {
      System.err.println(USAGE);
      return 2;
    }

    // Only files that were written are counted; failed records any reported problem so that the
    // run ends with status 1.
    int compiled = 0;
    boolean failed = false;
    for (Path file : files)
    {
      try
      {
        // A directory expands to its .java files, while a path that is not a directory is taken as
        // it is, whatever its extension.
        for (Path javaFile : listJavaFiles(file))
        {
          try
          {
            if (compile(javaFile, force, migrate))
            {
              compiled++;
            }
          }
          catch (InvalidBajaClassException e)
          {
            // files with no slot code at all are passed over
            if (!"JavaFile has no valid slot code".equals(e.getMessage()))
            {
              // The message is matched literally, so passing over depends on the exact text thrown
              // for a file with no slot code; any other refusal is reported and fails the run.
              report(javaFile, e);
              failed = true;
            }
          }
          catch (IOException | RuntimeException e)
          {
            // Read and write errors and other runtime failures, such as an unknown charset name,
            // are reported the same way, and the loop moves on to the next file.
            report(javaFile, e);
            failed = true;
          }
        }
      }
      catch (IOException e)
      {
        // Files.walk collects the whole list before the loop starts, so an error while walking
        // means no file under this path is compiled.
        report(file, e);
        failed = true;
      }
    }
    // Files skipped because they are up to date, marked or not slotted are not counted; e.g. a
    // second run over unchanged files prints Compiled 0 files.
    System.out.println("Compiled " + compiled + " files");
    return failed ? 1 : 0;
  }

  public static Logger getLogger()
  {
    return log;
  }

  private static void report(Path file, Exception e)
  {
    // Some exceptions carry no message, so their toString is printed instead; each line starts
    // with the path, e.g. "BOpen.java: NiagaraEnums must be final".
    System.err.println(file + ": " + Objects.toString(e.getMessage(), e.toString()));
  }

  private static List<Path> listJavaFiles(Path file)
    throws IOException
  {
    // A path that is not a directory, including one that does not exist, is returned alone and
    // left to compile to handle.
    if (!Files.isDirectory(file))
    {
      return List.of(file);
    }
    // The stream from Files.walk holds open directory handles, so try-with-resources closes it;
    // sorting keeps the order of compiling and of reports stable.
    try (Stream<Path> paths = Files.walk(file))
    {
      // The regular-file test drops directories whose names end in .java.
      return paths.filter(path -> path.toString().endsWith(".java") && Files.isRegularFile(path))
        .sorted()
        .collect(Collectors.toList());
    }
  }

  /**
   * Generates the slot code of one file and writes it into the file.
   *
   * @return true if the file was written, false if it was up to date or is not slotted
   */
  private static boolean compile(Path file, boolean force, boolean migrate)
    throws IOException
  {
    JavaFile jfile = read(file);
    // A file marked NoSlotomatic is neither migrated nor rewritten.
    if (jfile.hasAnnotation("NoSlotomatic"))
    {
      return false;
    }
    // The migrated text is written out and then parsed again, because every offset used below
    // refers to the text as it was parsed.
    if (migrate && (jfile.hasAnnotation("NiagaraSlots") || !jfile.hasNiagaraAnnotations()))
    {
      write(file, toAnnotations(jfile));
      jfile = read(file);
    }
    // Without -f, a file whose stored checksum still matches is left untouched and not counted.
    if (!force && isUpToDate(jfile))
    {
      return false;
    }

    SlotGenerator generator = new SlotGenerator(jfile.getUnit(), jfile);
    generator.generate();
    String block = generator.getGeneratedBlock().getBlock();
    StringBuilder source = new StringBuilder(jfile.getSource());
    // An existing generated block is replaced in place, so a rerun never adds a second block.
    if (jfile.getBajaBlock().isPresent())
    {
      CodeBlock oldBlock = jfile.getBajaBlock().get();
      source.replace(oldBlock.getStartPosition(), oldBlock.getEndPosition(), block);
    }
    else
    {
      // With no block yet, the new one goes at the file's slot offset, after a line separator so
      // that it starts on its own line.
      source.insert(jfile.getBajaOffset(), System.lineSeparator() + block);
    }
    // The file is written only after generation has succeeded, so a failure earlier on leaves the
    // source as it was.
    write(file, source.toString());
    System.out.println("  Compile " + jfile.getFileName());
    return true;
  }

  private static JavaFile read(Path file)
    throws IOException
  {
    JavaFile jfile = new JavaFile(file);
    if (jfile.hasErrors())
    {
      throw new InvalidBajaClassException(jfile.getErrors()
        .stream()
        .map(problem -> "line " + problem.getSourceLineNumber() + ": " + problem.getMessage())
        .collect(Collectors.joining(System.lineSeparator())));
    }
    return jfile;
  }

  private static void write(Path file, String source)
    throws IOException
  {
    // Text is encoded with the charset named by the slotomatic.inputCharset system property, UTF-8
    // by default; an unknown name makes Charset.forName throw, and the caller reports that as a
    // failure of this file.
    String charset = System.getProperty("slotomatic.inputCharset", "UTF-8");
    Files.write(file, source.getBytes(Charset.forName(charset)));
  }

  /**
   * Like make, a file is up to date when the checksum stored in its generated block is
   * that of its slot description, with any line ending.
   */
  private static boolean isUpToDate(JavaFile jfile)
  {
    long checksum;
    try
    {
      checksum = jfile.getGeneratedChecksum();
    }
    catch (IllegalArgumentException e)
    {
      // no generated block, or one with no checksum
      return false;
    }
    // The stored value is compared with the description's checksum computed three ways: as is,
    // with \n line ends and with \r\n line ends. A file whose line endings were converted after
    // generation therefore still counts as up to date.
    return checksum == jfile.getBajaChecksum() ||
      checksum == jfile.getBajaChecksum("\n") ||
      checksum == jfile.getBajaChecksum("\r\n");
  }

  /**
   * Rewrites a comment block, or a deprecated @NiagaraSlots annotation, as annotations.
   *
   * @return the rewritten source
   */
  private static String toAnnotations(JavaFile jfile)
  {
    StringBuilder source = new StringBuilder(jfile.getSource());
    AnnotationGenerator generator;
    // @NiagaraSlots comes first. When it is present, only its first occurrence is read, through
    // NiagaraSlotsProcessor into a fresh AnnotationClass named after the file, and only its span
    // is replaced.
    if (jfile.hasAnnotation("NiagaraSlots"))
    {
      AnnotationClass slots = new AnnotationClass(jfile.getName());
      new NiagaraSlotsProcessor(slots).accept(jfile.getAnnotations("NiagaraSlots").get(0));
      generator = generateAnnotations(slots);
      generator.getGeneratedBlock().trim();
      CodeBlock niagaraSlots = jfile.getNiagaraSlotsBlock().get();
      source.replace(niagaraSlots.getStartPosition(), niagaraSlots.getEndPosition(),
                     generator.getGeneratedBlock().getBlock());
    }
    else
    {
      generator = generateAnnotations(jfile.getUnit());
      // the comment block stands in the class body, after the class's modifiers:
      // it goes first, with its indent and line end
      CodeBlock comment = jfile.getBajaCommentBlock().get();
      int start = comment.getStartPosition();
      int end = comment.getEndPosition();
      // Widening start over spaces and tabs and end over one \r, \n or \r\n removes the comment's
      // whole line, not just its text.
      while (start > 0 && (source.charAt(start - 1) == ' ' || source.charAt(start - 1) == '\t'))
      {
        start--;
      }
      if (end < source.length() && source.charAt(end) == '\r')
      {
        end++;
      }
      if (end < source.length() && source.charAt(end) == '\n')
      {
        end++;
      }
      source.delete(start, end);
      source.insert(jfile.getAnnotationOffset(), generator.getGeneratedBlock().getBlock());
    }
    // Missing imports are inserted one at a time at the same offset, each after a line separator,
    // so inserting them in reverse order leaves them in ascending order. An existing import is
    // found by stripping "import " and the final semicolon, e.g. "import javax.baja.sys.Flags;" is
    // looked up as javax.baja.sys.Flags.
    generator.getImports()
      .stream()
      .sorted(Comparator.reverseOrder())
      .filter(imp -> !jfile.hasImport(imp.substring("import ".length(), imp.length() - 1)))
      .forEach(imp -> source.insert(jfile.getImportOffset(), System.lineSeparator() + imp));
    return source.toString();
  }

  /**
   * generate must run before the block or the imports are read from the generator.
   */
  private static AnnotationGenerator generateAnnotations(BajaUnit unit)
  {
    AnnotationGenerator generator = new AnnotationGenerator(unit);
    generator.generate();
    return generator;
  }

  /**
   * The usage goes to stdout for -? and to stderr for usage errors.
   */
  private static final String USAGE =
    "usage: slotomatic [-f] [-m] [-?] <dir | file ...>" + System.lineSeparator() +
    "  -f  regenerate files that are up to date" + System.lineSeparator() +
    "  -m  rewrite slot comment blocks and @NiagaraSlots as annotations" + System.lineSeparator() +
    "  -?  print this help";

  private static final Logger log = Logger.getLogger(Slotomatic.class.getName());
}
