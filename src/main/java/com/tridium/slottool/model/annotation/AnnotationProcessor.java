package com.tridium.slottool.model.annotation;

import com.tridium.slottool.JavaFile;
import com.tridium.slottool.Slotomatic;
import com.tridium.slottool.model.Facet;
import com.tridium.slottool.model.Slot;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Optional;
import java.util.StringJoiner;
import java.util.function.Consumer;
import java.util.function.Function;
import java.util.logging.Logger;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import org.eclipse.jdt.core.dom.ASTNode;
import org.eclipse.jdt.core.dom.ASTParser;
import org.eclipse.jdt.core.dom.Annotation;
import org.eclipse.jdt.core.dom.ArrayInitializer;
import org.eclipse.jdt.core.dom.BooleanLiteral;
import org.eclipse.jdt.core.dom.Comment;
import org.eclipse.jdt.core.dom.CompilationUnit;
import org.eclipse.jdt.core.dom.Expression;
import org.eclipse.jdt.core.dom.Javadoc;
import org.eclipse.jdt.core.dom.MemberValuePair;
import org.eclipse.jdt.core.dom.NormalAnnotation;
import org.eclipse.jdt.core.dom.NullLiteral;
import org.eclipse.jdt.core.dom.SimpleName;
import org.eclipse.jdt.core.dom.SingleMemberAnnotation;
import org.eclipse.jdt.core.dom.StringLiteral;
import org.eclipse.jdt.core.dom.TagElement;
import org.eclipse.jdt.core.dom.TextElement;

/**
 * Processors are found by naming convention and built by reflection, so each subclass needs a
 * public constructor taking an AnnotationClass.
 */
public abstract class AnnotationProcessor implements Consumer<Annotation> {

  protected final AnnotationClass unit;

  protected AnnotationProcessor(AnnotationClass unit) {
    this.unit = unit;
  }

  /**
   * Get name of annotation this processor is suppose to handle.
   *
   * @return name of the supported annotation
   */
  public abstract String getAnnotationName();

  public abstract void accept(Annotation o);

  /**
   * Get annotation processor for the given name.
   *
   * @param annotationName the name of the annotation
   * @param unit           {@link AnnotationClass} instance this annotation is on
   * @return AnnotationProcessor for the given name or empty if one doesn't exist
   * @throws NullPointerException if annotationName is null
   */
  public static Optional<AnnotationProcessor> getAnnotationProcessor(String annotationName, AnnotationClass unit) {
    Objects.requireNonNull(annotationName);

    String processorName = makeProcessorName(annotationName);
    // A failed constructor lookup or call logs a warning and maps to null, which Optional.map
    // turns into empty. Callers therefore see empty both for unknown annotations and for broken
    // processors.
    return getProcessor(processorName).map(processor -> {
      try {
        return processor.getConstructor(AnnotationClass.class).newInstance(unit);
      } catch (Exception e) {
        log.warning("Could not process annotation " + annotationName);
        return null;
      }
    });
  }

  private static Optional<Class<? extends AnnotationProcessor>> getProcessor(String processorName) {
    // Misses are cached as empty, so each name costs at most one Class.forName call.
    return classCache.computeIfAbsent(processorName, name -> {
      try {
        // A class with the expected name that is not an AnnotationProcessor throws
        // ClassCastException here instead of yielding empty.
        return Optional.of(Class.forName(name).asSubclass(AnnotationProcessor.class));
      } catch (ClassNotFoundException e) {
        return Optional.empty();
      }
    });
  }

  private static String makeProcessorName(String annotationName) {
    // The name is used as given, e.g. "Topic" becomes
    // "com.tridium.slottool.model.annotation.processors.TopicProcessor".
    return "com.tridium.slottool.model.annotation.processors." + annotationName + "Processor";
  }

  /**
   * Shares the class cache with getAnnotationProcessor; true only means a class with the
   * conventional name exists.
   */
  public static boolean isSupportedAnnotation(String annotationName) {
    Objects.requireNonNull(annotationName);

    String processorName = makeProcessorName(annotationName);
    return getProcessor(processorName).isPresent();
  }

  protected static void processSlot(Slot slot, AnnotationAttributes attributes) {
    // Flags are kept as raw text, and a non-literal flags expression is passed on as its source
    // text.
    slot.setFlags(attributes.getAndMap("flags", AnnotationProcessor::getValue));
    slot.setFacets(attributes.getAndMap("facets", AnnotationProcessor::makeFacets));
    // A missing or non-literal override or deprecated value counts as false.
    slot.setOverride(attributes.getAndMap("override", AnnotationProcessor::getBoolean).orElse(false));
    slot.setDeprecated(attributes.getAndMap("deprecated", AnnotationProcessor::getBoolean).orElse(false));
    slot.setJavaDoc(extractJavadoc(attributes.getAnnotation()));
  }


  /**
   * Extract the Javadoc leading the given annotation (if its present).
   *
   * @param expr the annotation whose leading Javadoc is extracted
   * @return the formatted Javadoc as a string if it exists, empty if it doesn't
   */
  protected static Optional<String> extractJavadoc(NormalAnnotation expr) {
    // Without a CompilationUnit root there are no comments to search, so the result is empty.
    ASTNode rootNode = expr.getRoot();
    if (rootNode instanceof CompilationUnit) {
      CompilationUnit cu = (CompilationUnit) rootNode;
      List<Comment> comments = cu.getCommentList();

      // The index is negative when nothing leads the annotation. Only that first leading comment
      // is examined, and it must be a doc comment.
      int commentIndex = cu.firstLeadingCommentIndex(expr);
      if (commentIndex >= 0) {
        Comment comment = comments.get(commentIndex);
        if (comment.isDocComment()) {
          StringJoiner joiner = new StringJoiner("\n");

          List<TagElement> tags = ((Javadoc) comment).tags();
          for (TagElement tag : tags) {
            // The untagged description has a null tag name, so it contributes only its text.
            String tagName = "";
            if (tag.getTagName() != null) {
              tagName = tag.getTagName();
            }
            List<ASTNode> fragments = tag.fragments();
            // Only plain text fragments are kept; names, links and nested tags are dropped, and no
            // separator is added after the tag name.
            String tagData = fragments.stream()
              .flatMap((element) -> (element instanceof TextElement)
                ? Stream.of((TextElement) element) : Stream.empty())
              .map(TextElement::getText)
              .collect(Collectors.joining("\n"));
            joiner.add(tagName + tagData);
          }

          return Optional.of(joiner.toString());
        }
      }
    }

    return Optional.empty();
  }

  /**
   * Extract slot name from annotation {@link Expression}
   *
   * @param value annotation name expression
   * @return the slot name
   * @throws NullPointerException if value is null
   */
  protected static String makeName(Expression value) {
    Objects.requireNonNull(value);
    return getValue(value);
  }

  protected static String makeType(Expression value) {
    return makeType(getValue(value));
  }

  /**
   * Turns a "module:Type" spec into "BType"; a spec without ':' is returned unchanged.
   */
  public static String makeType(String typeSpec) {
    // Example: "baja:String" gives "BString". Only the text after the first ':' is kept.
    if (typeSpec.indexOf(':') > -1) {
      return 'B' + typeSpec.substring(typeSpec.indexOf(':') + 1);
    }
    return typeSpec;
  }

  /**
   * Attempt to get literal String value from {@link Expression}. If
   * given expression is not a {@link StringLiteral} then the given
   * object's toString value will be used.
   *
   * @param eleValue annotation member value
   * @return literal value of expression
   */
  protected static String getValue(Expression eleValue) {
    if (eleValue instanceof StringLiteral) {
      return ((StringLiteral) eleValue).getLiteralValue();
    } else {
      // Non-literal expressions come back as source text, e.g. a constant reference as its
      // qualified name.
      return eleValue.toString();
    }
  }

  /**
   * Attempts to get the literal value from an {@link Expression}.
   * Will only work if the given value is a {@link StringLiteral}.
   * Will NOT return string values of regular attributes.
   *
   * @param eleValue annotation member value
   * @return literal value of the string literal
   * @throws IllegalArgumentException if the given value is not a String literal
   */
  protected static String getStringValue(Expression eleValue) {
    if (eleValue instanceof StringLiteral) {
      return ((StringLiteral) eleValue).getLiteralValue();
    } else {
      throw new IllegalArgumentException("Value not a string literal");
    }
  }

  /**
   * Get boolean value for annotation member.
   * <p/>
   * If the given expression is not a {@link BooleanLiteral} then false is returned.
   *
   * @param value annotation member value to get boolean from
   * @return Boolean value of expression
   */
  protected static Boolean getBoolean(Expression value) {
    if (value instanceof BooleanLiteral) {
      return ((BooleanLiteral) value).booleanValue();
    }
    // Any expression other than a literal true or false, such as a constant, reads as false.
    return Boolean.FALSE;
  }

  /**
   * Process the default value for the given expression.
   * <p/>
   * If given expression is a String literal then the literal value returned.
   *
   * @param defaultValue {@link Expression} for the default value
   * @param type         Mutable Java type that the expression represents
   * @return parsed string value of the expression
   * @throws IllegalArgumentException if the given expression is not a String literal
   */
  protected static String processDefaultValue(Expression defaultValue, String type) {
    if (defaultValue instanceof StringLiteral) {
      StringLiteral string = (StringLiteral) defaultValue;
      String literalValue = string.getLiteralValue();
      String escapedValue = string.getEscapedValue();

      // For BString the quoted, escaped form is returned unless the literal mentions BString. In
      // that case its contents are used as code.
      if ("BString".equals(type) && !escapedValue.contains("BString")) {

        return escapedValue;
      } else if ("String".equals(type)) {
        // For String the contents are parsed as an expression. Text like hello parses as a bare
        // name and so comes back quoted as "\"hello\"", while foo() is returned unquoted as code.
        ASTParser parser = JavaFile.getAstParser(literalValue, ASTParser.K_EXPRESSION);
        ASTNode node = parser.createAST(null);
        if (!(node instanceof Expression) || node instanceof SimpleName) {
          return escapedValue;
        }
      }

      // Every other type uses the literal contents verbatim as Java source.
      return literalValue;
    } else if (defaultValue instanceof NullLiteral) {
      // A null literal yields the text null, not a Java null.
      return "null";
    } else {
      throw new IllegalArgumentException("Value is not a String literal");
    }
  }

  /**
   * Parses facets from the given expression
   *
   * @param eleValue a facet or an array of facets
   * @return list of facets
   */
  protected static List<Facet> makeFacets(Expression eleValue) {
    return getChildrenAnnotations(eleValue)
      .stream()
      .map(AnnotationProcessor::processFacet)
      .collect(Collectors.toList());
  }

  /**
   * Convert the given {@link Expression} to a list of Strings.
   * <p/>
   * This only works if the given expression is a {@link StringLiteral}
   * or an {@link ArrayInitializer} full of StringLiterals
   *
   * @param eleValue String expression
   * @return List of string literals represented by this expression
   * @throws IllegalArgumentException if the given value is not a String literal
   */
  protected static List<String> getStringList(Expression eleValue) {
    List<String> values = new ArrayList<>();

    // Array elements go through getValue, so non-string elements become source text instead of
    // failing. Only a top-level value that is neither an array nor a string throws.
    if (eleValue instanceof ArrayInitializer) {
      ArrayInitializer arrayInitializer = (ArrayInitializer) eleValue;
      values.addAll(((List<Expression>) arrayInitializer.expressions())
        .stream()
        .map(AnnotationProcessor::getValue)
        .collect(Collectors.toList())
      );
    } else if (eleValue instanceof StringLiteral) {
      values.add(((StringLiteral) eleValue).getLiteralValue());
    } else {
      throw new IllegalArgumentException("Could not find String Literals on node");
    }

    return values;
  }

  /**
   * Process the given Facet annotation and return the appropriate facet instance.
   *
   * @param annotation the facet annotation
   * @return Facet instance that the annotation represents
   */
  private static Facet processFacet(Annotation annotation) {
    if (annotation.isNormalAnnotation()) {
      AnnotationAttributes attributes = new AnnotationAttributes((NormalAnnotation) annotation);
      // A facet with no value attribute fails with IllegalStateException.
      String value = attributes.requireAndMap("value", AnnotationProcessor::getValue);

      try {
        Optional<String> name = attributes.getAndMap("name", AnnotationProcessor::getStringValue);
        return new Facet(name.orElse(null), value);
      } catch (IllegalArgumentException iae) {
        // A name that is present but not a string literal is rethrown with a facet-specific
        // message.
        throw new IllegalArgumentException("Facet name was not a String literal", iae);
      }
    } else if (annotation.isSingleMemberAnnotation()) {
      // Single-member facets carry only a value and never a name.
      String value = getValue(((SingleMemberAnnotation) annotation).getValue());
      return new Facet(null, value);
    } else {
      throw new IllegalArgumentException("Annotation is not valid facet annotation");
    }
  }

  /**
   * Remove the surrounding quotes of the given text.
   * <p/>
   * This removes the first and last char from the given string.
   * This method should not be called unless you KNOW that the
   * provided string has quotation marks around it
   *
   * @param toChange the text with quotes as the first and last char
   * @return given text with quotes removed
   */
  protected static String removeQuotes(String toChange) {
    // Input shorter than two characters throws StringIndexOutOfBoundsException.
    return toChange.substring(1, toChange.length() - 1);
  }

  protected static List<Annotation> getChildrenAnnotations(Expression memberValueExpr) {
    List<Annotation> values = new ArrayList<>();
    if (memberValueExpr instanceof ArrayInitializer) {
      ArrayInitializer arrayInitializer = (ArrayInitializer) memberValueExpr;
      // Array elements that are not annotations are skipped silently, and an empty array gives an
      // empty list.
      values.addAll(((List<Expression>) arrayInitializer.expressions())
        .stream()
        .filter((expression) -> expression instanceof Annotation)
        .map((expression) -> (Annotation) expression)
        .collect(Collectors.toList())
      );
    } else if (memberValueExpr instanceof Annotation) {
      values.add((Annotation) memberValueExpr);
    } else {
      throw new IllegalArgumentException("Could not find annotations on node");
    }

    return values;
  }

  protected static class AnnotationAttributes {

    public AnnotationAttributes(NormalAnnotation annotation) {
      this.attrs = extractAttributes(annotation);
      this.annotationName = annotation.getTypeName().getFullyQualifiedName();
      this.annotation = annotation;
    }

    public NormalAnnotation getAnnotation() {
      return annotation;
    }

    public Optional<Expression> get(String key) {
      // An absent key and a member whose value is null both come back as empty.
      return attrs.getOrDefault(key, Optional.empty());
    }

    public <T> Optional<T> getAndMap(String key, Function<Expression, T> mapper) {
      return get(key).map(mapper);
    }

    public <T> T requireAndMap(String key, Function<Expression, T> mapper) {
      return getAndMap(key, mapper)
        .orElseThrow(() -> new IllegalStateException(annotationName + " must have the " + key + " attribute"));
    }

    private static Map<String, Optional<Expression>> extractAttributes(NormalAnnotation annotation) {
      List<MemberValuePair> attrs = annotation.values();
      // A member name that appears twice makes toMap throw IllegalStateException.
      return attrs.stream()
        .collect(
          Collectors.toMap(
            (key) -> key.getName().getFullyQualifiedName(),
            (value) -> Optional.ofNullable(value.getValue())
          )
        );
    }

    private final String annotationName;
    private final Map<String, Optional<Expression>> attrs;
    private final NormalAnnotation annotation;

  }

  protected static final Logger log = Slotomatic.getLogger();
  private static final Map<String, Optional<Class<? extends AnnotationProcessor>>> classCache = Collections.synchronizedMap(
    new HashMap<>()
  );

}
