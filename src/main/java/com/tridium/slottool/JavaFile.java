/*
 * Reads one Java source file, parses it with the Eclipse JDT at Java 8 level, and records where
 * its slot-related pieces sit so generated code can be found and replaced. The constructor checks
 * the path, reads the text and runs CodeVisitor. The visitor first notes the package, the imports
 * and the marker comments, then fills the shared fields with the annotations, slot fields and
 * insertion offsets of the type named after the file. If the parse has no errors, the constructor
 * builds the BajaUnit from the annotations or from the comment block, then checks the slot fields
 * against it. The getters expose offsets, blocks and checksums, all taken from the same source
 * text.
 */
package com.tridium.slottool;

import com.tridium.slottool.generator.CodeBlock;
import com.tridium.slottool.generator.ExistingCodeBlock;
import com.tridium.slottool.model.BajaUnit;
import com.tridium.slottool.model.Slot;
import com.tridium.slottool.model.annotation.AnnotationClass;
import com.tridium.slottool.model.annotation.AnnotationProcessor;
import com.tridium.slottool.model.comment.CommentClass;

import java.io.IOException;
import java.lang.reflect.Modifier;
import java.nio.charset.Charset;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Optional;
import java.util.logging.Logger;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;
import java.util.zip.CRC32;

import org.eclipse.jdt.core.JavaCore;
import org.eclipse.jdt.core.compiler.IProblem;
import org.eclipse.jdt.core.dom.AST;
import org.eclipse.jdt.core.dom.ASTNode;
import org.eclipse.jdt.core.dom.ASTParser;
import org.eclipse.jdt.core.dom.ASTVisitor;
import org.eclipse.jdt.core.dom.Annotation;
import org.eclipse.jdt.core.dom.BlockComment;
import org.eclipse.jdt.core.dom.BodyDeclaration;
import org.eclipse.jdt.core.dom.Comment;
import org.eclipse.jdt.core.dom.CompilationUnit;
import org.eclipse.jdt.core.dom.FieldDeclaration;
import org.eclipse.jdt.core.dom.ImportDeclaration;
import org.eclipse.jdt.core.dom.Name;
import org.eclipse.jdt.core.dom.PackageDeclaration;
import org.eclipse.jdt.core.dom.TypeDeclaration;
import org.eclipse.jdt.core.dom.VariableDeclarationFragment;

/**
 * Unchecked warnings are suppressed because JDT accessors such as imports(), modifiers() and
 * fragments() return raw lists, which are assigned to typed lists here.
 */
@SuppressWarnings("unchecked")
public class JavaFile
{

  /**
   * All reading and parsing happens here, so the object is complete once built. A missing path or
   * a directory fails with IllegalArgumentException, while parse errors leave unit null instead of
   * throwing.
   */
  public JavaFile(Path inputFile)
    throws IOException
  {
    if (!Files.notExists(inputFile) && !Files.isDirectory(inputFile))
    {
      String fullFileName = Objects.requireNonNull(inputFile.getFileName()).toString();
      int dotIndex = fullFileName.lastIndexOf('.');
      // The extension keeps its dot: for Foo.java, dotIndex is 3, fileExt is ".java" and fileName
      // becomes Foo, which the visitor later compares with type names.
      String fileExt = fullFileName.substring(dotIndex, fullFileName.length());
      if (!".java".equals(fileExt))
      {
        throw new IllegalArgumentException("Cannot slot file with extension " + fileExt);
      }
      fileName = fullFileName.substring(0, dotIndex);
      this.inputFile = inputFile;
      // The charset comes from a system property and defaults to UTF-8, so every offset below is
      // an index into this decoded text, not into the raw bytes.
      String charset = System.getProperty("slotomatic.inputCharset", "UTF-8");
      source = new String(Files.readAllBytes(this.inputFile), Charset.forName(charset));
      ASTParser parser = JavaFile.getAstParser(source, ASTParser.K_COMPILATION_UNIT);
      CompilationUnit cu = (CompilationUnit) parser.createAST(null);
      // fileName and source must be assigned before this visitor runs, because its visit methods
      // read both.
      CodeVisitor visitor = new CodeVisitor(true);
      cu.accept(visitor);
      // Only error-level problems count, so warnings do not stop the unit from being built.
      errors = Arrays.stream(cu.getProblems())
        .filter(IProblem::isError)
        .collect(Collectors.toList());
      if (errors.isEmpty())
      {
        // While the constructor runs, the final unit field still reads as null, so getUnit builds
        // a new unit instead of returning a cached one.
        unit = getUnit();
        // Slot fields are grouped by their type text, so the keys are exactly Property, Action or
        // Topic and match the slotType strings passed below.
        Map<String, List<FieldDeclaration>> fieldMap = visitor.getSlotDeclarations()
          .stream()
          .collect(Collectors.groupingBy(declaration ->
          {
            return declaration.getType().toString();
          }));
        checkSlotOverrides(fieldMap, unit.getProperties(), "Property");
        checkSlotOverrides(fieldMap, unit.getActions(), "Action");
        checkSlotOverrides(fieldMap, unit.getTopics(), "Topic");
        // The enum check needs both the parsed unit and the class modifiers that the visitor
        // recorded.
        if (unit.isEnum() && !visitor.isClassFinal())
        {
          throw new InvalidBajaClassException("NiagaraEnums must be final");
        }
      }
      else
      {
        unit = null;
      }

    }
    else
    {
      throw new IllegalArgumentException("Cannot use file " + inputFile.toString());
    }
  }

  //region ASTParsing and slotDeclaration checking
  public static ASTParser getAstParser(String source, int kind)
  {
    // The JLS8 AST together with 1.8 source, compliance and target options makes the parser accept
    // Java 8 syntax consistently, whatever the JavaCore defaults are.
    ASTParser parser = ASTParser.newParser(AST.JLS8);
    parser.setSource(source.toCharArray());
    parser.setKind(kind);
    final Map options = JavaCore.getOptions();
    final String javaLevel = JavaCore.VERSION_1_8;
    options.put(JavaCore.COMPILER_SOURCE, javaLevel);
    options.put(JavaCore.COMPILER_COMPLIANCE, javaLevel);
    options.put(JavaCore.COMPILER_CODEGEN_TARGET_PLATFORM, javaLevel);
    parser.setCompilerOptions(options);
    return parser;
  }

  /**
   * As we've already thrown out any slot declarations that don't match the
   * <k>public static final XXX</k> pattern, we know these should be slots, so
   * we just need to check that the names match the declarations.
   *
   * @param fieldMap slot field declarations grouped by their type name
   * @param slots a list of slots of this type found in the @NiagaraType
   * annotation
   * @param slotType The type of slot we're comparing
   */
  private void checkSlotOverrides(Map<String, List<FieldDeclaration>> fieldMap,
                                  List<? extends Slot> slots,
                                  String slotType)
  {
    // Names come from the annotation-derived slots. A field counts as matching only if its
    // identifier equals one of these names exactly.
    List<String> slotNames = slots.stream()
      .map(Slot::getName)
      .collect(Collectors.toList());
    fieldMap.getOrDefault(slotType, Collections.emptyList())
      .stream()
      .filter(Objects::nonNull)
      .filter(declaration ->
      {
        List<VariableDeclarationFragment> fragments = declaration.fragments();
        if (!fragments.isEmpty())
        {
          // Only the first fragment is checked, so in a declaration such as Property a, b; only a
          // is compared.
          VariableDeclarationFragment fragment = fragments.get(0);
          String name = fragment.getName().getIdentifier();
          // A field with no matching annotation slot is logged and kept in
          // slotOverrideDeclarations. Matching fields are dropped from the stream.
          if (!slotNames.contains(name))
          {
            log.warning(
              fileName + ": " + slotType + " " + name + " not present in annotations!");
            return true;
          }
        }
        return false;
      })
      .forEach(slotOverrideDeclarations::add);
  }

  private class CodeVisitor
    extends ASTVisitor
  {

    public CodeVisitor(boolean visitDocTags)
    {
      super(visitDocTags);
    }

    /**
     * JDT visits the CompilationUnit before the types inside it, so bajaCode and oldGen are set
     * here before visit(TypeDeclaration) uses them to choose bajaOffset.
     */
    public boolean visit(CompilationUnit node)
    {
      PackageDeclaration packageDeclaration = Optional.ofNullable(node.getPackage())
        .orElseThrow(
          () -> new IllegalArgumentException("Java file must belong to a package"));
      List<ImportDeclaration> importDeclarations = node.imports();
      // Sorting by start position in descending order picks the last import, and the offset is its
      // end. With no imports, the offset falls back to the end of the package declaration, which
      // must exist or the parse is rejected above.
      importOffset = importDeclarations.stream()
        .sorted((s1, s2) -> s2.getStartPosition() - s1.getStartPosition())
        .findFirst()
        .map((declaration) -> declaration.getStartPosition() + declaration.getLength())
        .orElse(packageDeclaration.getStartPosition() + packageDeclaration.getLength());
      importDeclarations.stream()
        .map(ImportDeclaration::getName)
        .map(Name::getFullyQualifiedName)
        .forEach(imports::add);
      packageName = node.getPackage().getName().getFullyQualifiedName();
      List<Comment> comments = node.getCommentList();
      List<BlockComment> blockComments = comments.stream()
        .filter(Comment::isBlockComment)
        .map(candidate -> (BlockComment) candidate)
        .collect(Collectors.toList());
      int genStart = 0;
      for (BlockComment comment : blockComments)
      {
        int start = comment.getStartPosition();
        int end = start + comment.getLength();
        String contents = source.substring(start, end);
        if (contents.startsWith("/*-") && contents.endsWith("-*/"))
        {
          bajaCode = Optional.of(new ExistingCodeBlock(start, comment.getLength(), source));
        }
        else if ("/*+ ------------ BEGIN BAJA AUTO GENERATED CODE ------------ +*/".equals(contents))
        {
          genStart = start;
        }
        else if ("/*+ ------------ END BAJA AUTO GENERATED CODE -------------- +*/".equals(contents))
        {
          // The recorded block spans from the start of the BEGIN marker to the end of the END
          // marker, both markers included.
          oldGen = Optional.of(new ExistingCodeBlock(genStart, end - genStart, source));
        }
      }
      return true;
    }

    public boolean visit(TypeDeclaration node)
    {
      // Every type is visited, but only the one whose simple name equals the file name fills the
      // shared fields.
      if (fileName.equals(node.getName().getIdentifier()))
      {
        name = node.getName().getIdentifier();
        log.fine("Matched " + fileName + " to " + name);
        List<ASTNode> modifiers = node.modifiers();
        // Only annotations that AnnotationProcessor reports as supported are kept, in the order
        // they are written on the type.
        modifiers.stream()
          .filter(modifier -> modifier instanceof Annotation)
          .map(modifier -> (Annotation) modifier)
          .filter(annotation -> AnnotationProcessor.isSupportedAnnotation(
            annotation.getTypeName().getFullyQualifiedName()))
          .forEach(niagaraAnnotations::add);
        if (hasAnnotation("NiagaraSlots"))
        {
          List<Annotation> niagaraSlotsAnnotations = getAnnotations("NiagaraSlots");
          // Exactly one @NiagaraSlots is accepted. Its span is recorded so it can be found in the
          // source, and its start becomes niagaraSlotsOffset.
          if (!niagaraSlotsAnnotations.isEmpty() && niagaraSlotsAnnotations.size() <= 1)
          {
            Annotation niagaraSlot = niagaraSlotsAnnotations.get(0);
            niagaraSlots = Optional.of(
              new ExistingCodeBlock(niagaraSlot.getStartPosition(),
                                    niagaraSlot.getLength(),
                                    source));
            niagaraSlotsOffset = niagaraSlot.getStartPosition();
          }
          else
          {
            throw new RuntimeException("Class has multiple @NiagaraSlots annotations");
          }
        }
        // The first modifier may be an annotation or a keyword such as public. Either way
        // annotationOffset marks where the type's header text begins.
        if (!modifiers.isEmpty())
        {
          annotationOffset = modifiers.get(0).getStartPosition();
        }
        else
        {
          annotationOffset = node.getStartPosition();
        }
        // The annotations' AST text is concatenated with no separator and fed into
        // getBajaChecksum, so reordering or reformatting them changes the checksum.
        annotationCode = Optional.ofNullable(niagaraAnnotations.stream()
          .map(ASTNode::toString)
          .collect(Collectors.joining()));
        Arrays.asList(node.getFields())
          .stream()
          .filter(this::isSlotType)
          .forEach(slotDeclarations::add);
        isInterface = node.isInterface();
        // The insertion point for generated code is chosen in this order: the start of an existing
        // generated block, else the end of the comment block, else the end of the last slot field,
        // else just past the first { after the class name.
        bajaOffset = oldGen.map(CodeBlock::getStartPosition)
          .orElse(bajaCode.map(CodeBlock::getEndPosition)
            .orElse(slotDeclarations.stream()
              .filter(this::isSlotType)
              .sorted((s1, s2) -> s2.getStartPosition() - s1.getStartPosition())
              .findFirst()
              .map((declaration) -> declaration.getStartPosition() + declaration.getLength())
              .orElse(source.indexOf('{', node.getName().getStartPosition()) + 1)));
        classFinal = Modifier.isFinal(node.getModifiers());
      }
      return true;
    }

    private boolean isSlotType(BodyDeclaration declaration)
    {
      if (declaration instanceof FieldDeclaration)
      {
        // The type's source text must be exactly Property, Topic or Action, so a qualified type
        // such as a.b.Property is not treated as a slot.
        switch (((FieldDeclaration) declaration).getType().toString())
        {
          case "Property":
          case "Topic":
          case "Action":
            return checkSlotModifiers((FieldDeclaration) declaration);
        }
      }
      return false;
    }

    private boolean checkSlotModifiers(FieldDeclaration declaration)
    {
      int flags = declaration.getModifiers();
      // A field becomes a slot candidate only when it has all three of public, static and final.
      return Modifier.isStatic(flags) && Modifier.isFinal(flags) && Modifier.isPublic(flags);
    }

    public List<FieldDeclaration> getSlotDeclarations()
    {
      return slotDeclarations;
    }

    public boolean isClassFinal()
    {
      return classFinal;
    }

    private final List<FieldDeclaration> slotDeclarations = new LinkedList<>();
    private boolean classFinal;
  }
  //endregion

  //region metadata
  private void checkStrictAnnotation()
  {
    // In strict mode @NiagaraType is required and @NiagaraSlots is rejected.
    if (!hasAnnotation("NiagaraType"))
    {
      throw new IllegalArgumentException("File has no @NiagaraType annotation");
    }
    if (hasAnnotation("NiagaraSlots"))
    {
      throw new IllegalArgumentException("File has deprecated @NiagaraSlots annotation");
    }
  }

  /**
   * After construction this returns the cached unit. If parsing failed, unit is null, and each
   * call tries to build a unit again from whatever the visitor recorded.
   */
  public BajaUnit getUnit()
  {

    if (unit != null)
    {
      return unit;
    }
    // Annotations take precedence, so the comment block is used only when no supported annotation
    // is present.
    if (hasNiagaraAnnotations())
    {
      if (strictAnnotationMode)
      {
        checkStrictAnnotation();
      }
      AnnotationClass unit = new AnnotationClass(name,
                                                 hasAnnotation("NiagaraSingleton"),
                                                 hasAnnotation("NiagaraEnum"),
                                                 isInterface,
                                                 hasAnnotation("NiagaraOrionType"));
      getNiagaraAnnotations()
        .forEach(annotation ->
        {
          String annotationName = annotation.getTypeName().getFullyQualifiedName();
          Optional<AnnotationProcessor> processor =
            AnnotationProcessor.getAnnotationProcessor(annotationName, unit);
          // Each annotation is handed to the processor found for its name, and that processor
          // updates the shared AnnotationClass. Annotations with no processor are skipped.
          processor.ifPresent(processorInstance -> processorInstance.accept(annotation));
        });
      return unit;
    }
    else if (hasBajaCode())
    {
      // hasBajaCode has just confirmed the block exists, so the orElseThrow here does not fire on
      // this path.
      return new CommentClass(name,
                              getBajaCode().orElseThrow(
                                () -> new IllegalArgumentException(
                                  "JavaFile " + name + " does not have a baja comment block")),
                              isInterface);
    }
    else
    {
      throw new InvalidBajaClassException("JavaFile has no valid slot code");
    }
  }

  /**
   * Results are cached per endOfLine string, so each distinct line ending computes its CRCs only
   * once.
   */
  public long getBajaChecksum(String endOfLine)
  {
    Objects.requireNonNull(endOfLine);
    return bajaChecksum.computeIfAbsent(endOfLine,
                                        eol ->
                                        {
                                          long bajaCrcChecksum = bajaCode.map(baja ->
                                          {
                                            String bajaCode = baja.getBlock();
                                            // With a non-empty eol, every CRLF or LF is replaced
                                            // by eol through the placeholder: with eol "\n",
                                            // "a\r\nb\n" becomes "a\nb\n". An empty eol leaves the
                                            // text unchanged.
                                            if (!eol.isEmpty())
                                            {
                                              bajaCode = EOL.matcher(bajaCode).replaceAll(Matcher.quoteReplacement(
                                                "\uFFFF"));
                                              bajaCode = EOL_PLACEHOLDER.matcher(
                                                bajaCode).replaceAll(
                                                eol);
                                            }
                                            CRC32 crc = new CRC32();
                                            crc.update(bajaCode.getBytes());
                                            return crc.getValue();
                                          }).orElse(0L);
                                          long annotationCrcChecksum =
                                            annotationCode.map(text ->
                                                               {
                                                                 CRC32 crc = new CRC32();
                                                                 crc.update(text.getBytes());
                                                                 return crc.getValue();
                                                               }).orElse(0L);
                                          // The two CRCs are XORed, so a part that is absent
                                          // contributes 0 and the result equals the other part's
                                          // CRC alone.
                                          return bajaCrcChecksum ^ annotationCrcChecksum;
                                        });
  }

  private static final Pattern EOL = Pattern.compile("(\r\n|\n)");
  private static final Pattern EOL_PLACEHOLDER = Pattern.compile("\uFFFF");

  public long getBajaChecksum()
  {
    return getBajaChecksum("");
  }

  /**
   * The value is parsed once and cached in oldChecksum, with -1 meaning not yet read. Any missing
   * piece, including a missing generated block, raises IllegalArgumentException.
   */
  public long getGeneratedChecksum()
  {
    if (oldChecksum == -1)
    {
      oldChecksum = oldGen.map(block ->
      {
        int startingAt = (block.getStartPosition()
          + "/*+ ------------ BEGIN BAJA AUTO GENERATED CODE ------------ +*/".length());
        int beginIdx = source.indexOf("/*@", startingAt);
        if (beginIdx == -1)
        {
          throw new IllegalArgumentException("Cannot find generated checksum");
        }
        int endIdx = source.indexOf("@*/", beginIdx);
        if (endIdx == -1)
        {
          throw new IllegalArgumentException("Cannot find generated checksum");
        }
        String generatedSection = source.substring(beginIdx, endIdx);
        int openIndex = generatedSection.indexOf('(');
        int closeIndex = generatedSection.indexOf(')');
        if (openIndex == -1 || closeIndex == -1)
        {
          throw new IllegalArgumentException("Cannot find generated checksum");
        }
        return Long.parseLong(generatedSection.substring(openIndex + 1, closeIndex));
      }).orElseThrow(() -> new IllegalArgumentException("Cannot find generated checksum"));
    }
    return oldChecksum;
  }

  public String getPackageName()
  {
    return packageName;
  }

  public String getName()
  {
    return name;
  }

  /**
   * Unlike the fileName field, which is the bare name without extension, this returns the absolute
   * path of the input file.
   */
  public String getFileName()
  {
    return inputFile.toAbsolutePath()
      .toString();
  }

  public Path getInputFile()
  {
    return inputFile;
  }

  public boolean isInterface()
  {
    return isInterface;
  }

  public boolean hasBajaCode()
  {
    return this.bajaCode.isPresent();
  }

  public boolean hasNiagaraAnnotations()
  {
    return !this.niagaraAnnotations.isEmpty();
  }

  public boolean hasGeneratedCode()
  {
    return this.oldGen.isPresent();
  }

  public boolean hasErrors()
  {
    return !this.errors.isEmpty();
  }

  /**
   * The internal list itself is returned, so changes made by a caller affect hasAnnotation and
   * getUnit.
   */
  public ArrayList<Annotation> getNiagaraAnnotations()
  {
    return this.niagaraAnnotations;
  }

  public boolean hasAnnotation(String annotationName)
  {
    Objects.requireNonNull(annotationName);
    return niagaraAnnotations.stream()
      .filter(annotation -> annotationName.equals(annotation.getTypeName()
        .getFullyQualifiedName()))
      .findFirst()
      .isPresent();
  }

  /**
   * Import names are matched exactly as written, with no wildcard expansion.
   */
  public boolean hasImport(String importName)
  {
    return imports.contains(importName);
  }

  public Optional<String> getBajaCode()
  {
    return bajaCode.map(CodeBlock::getBlock);
  }

  public List<Annotation> getAnnotations(String annotationName)
  {
    Objects.requireNonNull(annotationName);
    return niagaraAnnotations.stream()
      .filter(annotation -> annotationName.equals(annotation.getTypeName()
        .getFullyQualifiedName()))
      .collect(Collectors.toList());
  }

  public List<IProblem> getErrors()
  {
    return errors;
  }

  public String getSource()
  {
    return source;
  }

  public int getBajaOffset()
  {
    return bajaOffset;
  }

  public int getAnnotationOffset()
  {
    return annotationOffset;
  }

  public int getNiagaraSlotsOffset()
  {
    return niagaraSlotsOffset;
  }

  public int getImportOffset()
  {
    return importOffset;
  }

  public Optional<CodeBlock> getBajaCommentBlock()
  {
    return this.bajaCode;
  }

  public Optional<CodeBlock> getBajaBlock()
  {
    return this.oldGen;
  }

  public Optional<CodeBlock> getNiagaraSlotsBlock()
  {
    return this.niagaraSlots;
  }
  //endregion

  private final boolean strictAnnotationMode =
    "true".equals(System.getProperty("slotomatic.strictAnnotationMode", "false"));
  private final Path inputFile;
  private final String fileName;
  private final String source;
  /**
   * These are the supported annotations of the file's main type, in the order they appear in the
   * source.
   */
  private final ArrayList<Annotation> niagaraAnnotations = new ArrayList<>();
  private final LinkedList<String> imports = new LinkedList<>();
  /**
   * Maps an end-of-line string to the checksum computed with it.
   */
  private final HashMap<String, Long> bajaChecksum = new HashMap<>();
  /**
   * Error-level parser problems. When this list is non-empty, unit is null.
   */
  private List<IProblem> errors = new LinkedList<>();

  private String packageName;
  private String name;
  private boolean isInterface;
  private Optional<String> annotationCode = Optional.empty();
  private Optional<CodeBlock> bajaCode = Optional.empty();
  private Optional<CodeBlock> oldGen = Optional.empty();
  private Optional<CodeBlock> niagaraSlots = Optional.empty();
  private final List<FieldDeclaration> slotOverrideDeclarations = new LinkedList<>();
  /**
   * -1 means the generated checksum has not been parsed yet.
   */
  private long oldChecksum = -1;
  private int bajaOffset = -1;
  private int annotationOffset = -1;
  private int niagaraSlotsOffset = -1;
  private int importOffset = -1;
  private final Logger log = Slotomatic.getLogger();
  /**
   * Set once in the constructor. It stays null when the source has parse errors.
   */
  private final BajaUnit unit;
}
