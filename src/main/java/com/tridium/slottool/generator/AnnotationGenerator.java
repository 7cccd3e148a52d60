/*
 * Writes Niagara annotation source text for a BajaUnit into a GeneratedCodeBlock and collects the
 * import statements that text needs. generate first emits @NiagaraType when the unit has one. It
 * then emits @NiagaraEnum for enums, or the singleton, Orion, property, action and topic
 * annotations for other units. Each annotation body is printed as lines ending in a comma, and
 * deleteLast strips the final comma before the closing parenthesis. Callers read getGeneratedBlock
 * and getImports after generate, since both return state filled during that call.
 */
package com.tridium.slottool.generator;

import com.tridium.slottool.model.Action;
import com.tridium.slottool.model.AgentOn;
import com.tridium.slottool.model.BajaUnit;
import com.tridium.slottool.model.Facet;
import com.tridium.slottool.model.NiagaraType;
import com.tridium.slottool.model.OrionIndex;
import com.tridium.slottool.model.OrionLinkedCursor;
import com.tridium.slottool.model.OrionProperty;
import com.tridium.slottool.model.OrionRefCursor;
import com.tridium.slottool.model.Property;
import com.tridium.slottool.model.Range;
import com.tridium.slottool.model.Slot;
import com.tridium.slottool.model.Topic;

import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;

import org.eclipse.jdt.internal.compiler.ast.StringLiteral;

public class AnnotationGenerator
  extends CodeGenerator
{
  public AnnotationGenerator(BajaUnit unit)
  {
    super(unit);
  }

  @Override
  public void generate()
  {
    unit.getNiagaraType().ifPresent(niagaraType ->
    {
      printImport("javax.baja.nre.annotations.NiagaraType");
      // A type that equals NiagaraType.EMPTY has no attributes, so it is printed as a bare marker
      // with no parentheses.
      if (niagaraType.equals(NiagaraType.EMPTY))
      {
        cb.println("@NiagaraType");
      }
      else
      {
        cb.println("@NiagaraType(");
        cb.indent();
        List<AgentOn> agentOns = niagaraType.getAgentOn();
        if (!agentOns.isEmpty())
        {
          // One agent is written as a plain value. Several agents are wrapped in braces, and the
          // following deleteLast drops the comma that printAgentOn leaves after the last entry.
          if (agentOns.size() == 1)
          {
            cb.print("agent = ");
            printAgentOn(agentOns.get(0));
          }
          else
          {
            cb.println("agent = {");
            cb.indent();
            agentOns.forEach(this::printAgentOn);
            cb.deleteLast();
            cb.outdent();
            cb.println("},");
          }
        }
        niagaraType.getAdapter().ifPresent(adapter ->
        {
          printImport("javax.baja.nre.annotations.Adapter");
          cb.println("adapter = @Adapter(" +
            "from = \"" + adapter.getFrom() + "\", " +
            "to = \"" + adapter.getTo() + "\"),");
        });
        niagaraType.getOrdScheme().ifPresent(
          ordScheme -> cb.println("ordscheme = \"" + ordScheme + "\","));
        List<String> fileExts = niagaraType.getFileExt();
        if (!fileExts.isEmpty())
        {
          printImport("javax.baja.nre.annotations.FileExt");
          if (fileExts.size() == 1)
          {
            cb.println("ext = @FileExt(name = \"" + fileExts.get(0) + "\"),");
          }
          else
          {
            cb.println("ext = {");
            cb.indent();
            fileExts.forEach(fileExt -> cb.println("@FileExt(name = \"" + fileExt + "\"),"));
            cb.deleteLast();
            cb.outdent();
            cb.println("},");
          }
        }
        // Every attribute printed above ends in a comma, so removing the last one lets the closing
        // parenthesis follow a valid attribute list.
        cb.deleteLast();
        cb.outdent();
        cb.println(")");
      }
    });
    // Enums get only the enum annotation, while singleton, Orion and slot annotations are emitted
    // only for non-enum units.
    if (unit.isEnum())
    {
      printEnum(unit);
    }
    else
    {
      if (unit.isSingleton())
      {
        printImport("javax.baja.nre.annotations.NiagaraSingleton");
        cb.println("@NiagaraSingleton");
      }
      if (unit.isOrionType())
      {
        printOrion(unit);
      }
      printProperties(unit);
      printActions(unit);
      printTopics(unit);
    }
  }

  @Override
  public GeneratedCodeBlock getGeneratedBlock()
  {
    return cb;
  }

  @Override
  public Set<String> getImports()
  {
    return imports;
  }

  private void printEnum(BajaUnit unit)
  {
    printImport("javax.baja.nre.annotations.NiagaraEnum");
    printImport("javax.baja.nre.annotations.Range");

    cb.println("@NiagaraEnum(");
    cb.indent();
    cb.println("range = {");
    cb.indent();
    for (Range range : unit.getRange())
    {
      // A range with an ordinal becomes @Range(value = "a", ordinal = 2), and one without becomes
      // @Range("a"), where "a" stands for the range name.
      cb.println("@Range(" + range.getOrdinal().map(ordinal ->
        "value = \"" + range.getName() + "\", ordinal = " + ordinal)
        .orElse("\"" + range.getName() + "\"") + "),");
    }
    // This drops the comma after the last range. The second deleteLast further down drops the
    // comma after the closing brace or after defaultValue, whichever was printed last.
    cb.deleteLast();
    cb.outdent();
    cb.println("},");
    unit.getEnumDefault().ifPresent(defaultValue ->
      cb.println("defaultValue = \"" + defaultValue + "\","));
    cb.deleteLast();
    cb.outdent();
    cb.println(")");
  }

  private void printOrion(BajaUnit unit)
  {
    printImport("com.tridium.orion.annotations.NiagaraOrionType");
    // The Orion cursor annotations close without a trailing comma on their last attribute, so,
    // unlike the index annotation, they need no deleteLast.
    cb.println("@NiagaraOrionType");

    List<OrionRefCursor> orionRefCursors = unit.getOrionRefCursors();
    if (!orionRefCursors.isEmpty())
    {
      printImport("com.tridium.orion.annotations.OrionRefCursor");
      orionRefCursors.forEach(orionCursor ->
      {
        cb.println("@OrionRefCursor(");
        cb.indent();
        cb.println("name = \"" + orionCursor.getName() + "\",");
        cb.println("type = \"" + orionCursor.getType() + "\",");
        cb.println("ref = \"" + orionCursor.getRef() + "\"");
        cb.outdent();
        cb.println(")");
      });
    }
    List<OrionLinkedCursor> orionLinkedCursors = unit.getOrionLinkedCursors();
    if (!orionLinkedCursors.isEmpty())
    {
      printImport("com.tridium.orion.annotations.OrionLinkedCursor");
      orionLinkedCursors.forEach(orionLinkedCursor ->
      {
        cb.println("@OrionLinkedCursor(");
        cb.indent();
        cb.println("name = \"" + orionLinkedCursor.getName() + "\",");
        cb.println("type = \"" + orionLinkedCursor.getType() + "\",");
        cb.println("link = \"" + orionLinkedCursor.getLink() + "\"");
        cb.outdent();
        cb.println(")");
      });
    }
    List<OrionIndex> orionIndexes = unit.getOrionIndexes();
    if (!orionIndexes.isEmpty())
    {
      printImport("com.tridium.orion.annotations.OrionIndex");
      orionIndexes.forEach(orionIndex ->
      {
        cb.println("@OrionIndex(");
        cb.indent();
        cb.println("name = \"" + orionIndex.getName() + "\",");
        // unique is printed as a bare boolean, while clustered is always quoted as a string.
        cb.println("unique = " + orionIndex.isUnique() + ",");
        cb.println("clustered = \"" + orionIndex.getClustered() + "\",");

        List<String> fields = orionIndex.getFields();
        if (!fields.isEmpty())
        {
          // Fields a and b give fields = { "a", "b" }, and a single field a gives fields = "a", so
          // the quotes come from the joining prefix, separator and suffix.
          if (fields.size() > 1)
          {
            String fieldString = fields.stream()
              .collect(Collectors.joining("\", \"", "\"", "\""));
            cb.println("fields = { " + fieldString + " },");
          }
          else
          {
            cb.println("fields = \"" + fields.get(0) + "\",");
          }
        }
        cb.deleteLast();
        cb.outdent();
        cb.println(")");
      });
    }

  }

  private void printProperties(BajaUnit unit)
  {
    List<Property> properties = unit.getProperties();
    if (!properties.isEmpty())
    {
      for (Property prop : properties)
      {
        printDocs(prop);

        // Orion properties carry only name and refType, with no type or default value. They still
        // share the flags, facets, override and deprecated handling below.
        if (prop instanceof OrionProperty)
        {
          printImport("com.tridium.orion.annotations.OrionProperty");
          OrionProperty orionProperty = (OrionProperty) prop;
          cb.println("@OrionProperty(");
          cb.indent();
          cb.println("name = \"" + orionProperty.getName() + "\",");
          cb.println("refType = \"" + orionProperty.getRefType() + "\",");
        }
        else
        {
          printImport("javax.baja.nre.annotations.NiagaraProperty");
          cb.println("@NiagaraProperty(");
          cb.indent();
          cb.println("name = \"" + prop.getName() + "\",");
          cb.println("type = \"" + prop.getTypeName() + "\",");
          // The default value is written only when present, and getDefaultValue decides from the
          // type name whether it is quoted.
          prop.getDefaultValue().ifPresent(defaultValue ->
            printDefaultValue(defaultValue, prop.getTypeName()));
        }
        printFlags(prop);
        printFacets(prop.getFacets());
        if (prop.isOverride())
        {
          cb.println("override = true,");
        }
        if (prop.isDeprecated())
        {
          cb.println("deprecated = true,");
        }
        cb.deleteLast();
        cb.outdent();
        cb.println(")");
      }
    }
  }

  private void printActions(BajaUnit unit)
  {
    List<Action> actions = unit.getActions();
    if (!actions.isEmpty())
    {
      printImport("javax.baja.nre.annotations.NiagaraAction");
      for (Action action : actions)
      {
        printDocs(action);
        cb.println("@NiagaraAction(");
        cb.indent();
        cb.println("name = \"" + action.getName() + "\",");
        action.getParameterType().ifPresent(parameterType ->
        {
          cb.println(
            "parameterType = \"" + parameterType + "\",");
          // An action with a parameter type must have a default value; otherwise orElseThrow
          // raises IllegalStateException and generation stops.
          printDefaultValue(action.getDefaultValue().orElseThrow(IllegalStateException::new),
            parameterType);
        });
        action.getReturnType().ifPresent(returnType ->
          cb.println("returnType = \"" + returnType + "\","));
        printFlags(action);
        printFacets(action.getFacets());
        if (action.isOverride())
        {
          cb.println("override = true,");
        }
        if (action.isDeprecated())
        {
          cb.println("deprecated = true,");
        }
        cb.deleteLast();
        cb.outdent();
        cb.println(")");
      }
    }
  }

  private void printTopics(BajaUnit unit)
  {
    List<Topic> topics = unit.getTopics();
    if (!topics.isEmpty())
    {
      printImport("javax.baja.nre.annotations.NiagaraTopic");
      for (Topic topic : unit.getTopics())
      {
        printDocs(topic);
        cb.println("@NiagaraTopic(");
        cb.indent();
        cb.println("name = \"" + topic.getName() + "\",");
        topic.getEventType().ifPresent(
          eventType -> cb.println("eventType = \"" + eventType + "\","));
        printFlags(topic);
        printFacets(topic.getFacets());
        if (topic.isOverride())
        {
          cb.println("override = true,");
        }
        if (topic.isDeprecated())
        {
          cb.println("deprecated = true,");
        }
        cb.deleteLast();
        cb.outdent();
        cb.println(")");
      }
    }
  }

  private void printDocs(Slot slot)
  {
    // Javadoc is written as a block comment, and printComment prefixes each line with " * ".
    slot.getJavaDoc().ifPresent(doc ->
    {
      cb.println("/**");
      cb.printComment(doc);
      cb.println(" */");
    });
  }

  private void printDefaultValue(String defaultValue, String type)
  {
    cb.println("defaultValue = " + getDefaultValue(defaultValue, type) + ',');
  }

  /**
   * Decides whether the default value goes in as written or as an escaped string literal. "null"
   * passes through unchanged. A BString-typed value not mentioning BString, such as "\"abc\"",
   * passes through. A String-typed value already starting with a quote also passes through.
   * Anything else is escaped, so type int with value 5 becomes "5" in quotes, and
   * BString.make("x") becomes a quoted literal with its inner quotes escaped.
   */
  private static String getDefaultValue(String defaultValue, String type)
  {
    if ("null".equals(defaultValue))
    {
      return defaultValue;
    }

    if ("BString".equals(type) && !defaultValue.contains("BString"))
    {
      return defaultValue;
    }

    if ("String".equals(type) && defaultValue.startsWith("\""))
    {
      return defaultValue;
    }
    return escapeString(defaultValue);
  }

  private void printFlags(Slot slot)
  {
    slot.getFlags().ifPresent(flags ->
    {
      // A flags value of "0" is treated as no flags and omitted entirely.
      if (!"0".equals(flags))
      {
        cb.println("flags = " + flags + ',');
      }
    });
  }

  private void printFacets(List<Facet> facets)
  {
    if (!facets.isEmpty())
    {
      printImport("javax.baja.nre.annotations.Facet");
      // Several facets become a braced list, and deleteLast removes the comma after the last
      // @Facet. A single facet is written directly and keeps the trailing comma from
      // makeFacetString as its attribute separator.
      if (facets.size() > 1)
      {
        cb.println("facets = {");
        cb.indent();
        facets.stream()
          .map(AnnotationGenerator::makeFacetString)
          .forEach(cb::println);
        cb.deleteLast();
        cb.outdent();
        cb.println("},");
      }
      else
      {
        Facet facet = facets.get(0);
        cb.println("facets = " + makeFacetString(facet));
      }
    }
  }

  private void printImport(String importName)
  {
    // Imports are stored as complete statements, so the set removes repeats requested by different
    // annotations.
    imports.add("import " + importName + ";");
  }

  private void printAgentOn(AgentOn agentOn)
  {
    printImport("javax.baja.nre.annotations.AgentOn");
    cb.println("@AgentOn(");
    cb.indent();
    List<String> types = agentOn.getTypes();
    if (!types.isEmpty())
    {
      // Types a and b are joined as types = {"a", "b"}, while one type is written as a plain
      // quoted string.
      if (types.size() > 1)
      {
        String typeString = types.stream()
          .collect(Collectors.joining("\", \"", "{\"", "\"}"));
        cb.println("types = " + typeString + ",");
      }
      else
      {
        cb.println("types = \"" + types.get(0) + "\",");
      }
    }
    agentOn.getApp().ifPresent(app -> cb.println("app = \"" + app + "\","));
    agentOn.getRequiredPermissions().ifPresent(perms ->
      cb.println("requiredPermissions = \"" + perms + "\","));
    agentOn.getPreferredDefault().ifPresent(preferredDefault ->
    {
      printImport("javax.baja.nre.annotations.AgentOn.Preference");
      // Only "true" and "false" map to a Preference constant. Any other value adds the import but
      // prints no defaultAgent attribute.
      if ("true".equals(preferredDefault))
      {
        cb.println("defaultAgent = Preference.PREFERRED,");
      }
      else if ("false".equals(preferredDefault))
      {
        cb.println("defaultAgent = Preference.NOT_PREFERRED,");
      }
    });
    // This strips the comma of the last attribute. The closing "),", keeps a comma so the agent
    // can be followed by another element or trimmed by the caller's deleteLast.
    cb.deleteLast();
    cb.outdent();
    cb.println("),");
  }

  private static String makeFacetString(Facet facet)
  {
    // The facet value is always escaped into a string literal. A named facet gives @Facet(name =
    // "min", value = "0"), and an unnamed one gives @Facet("0"),.
    String value = escapeString(facet.getValue());
    return "@Facet(" +
      facet.getName().map(name -> "name = \"" + name + "\", value = " + value)
        .orElse(value) +
      "),";
  }

  // Renders the source as a quoted, escaped Java string literal
  private static String escapeString(String source)
  {
    // The capacity allows for the source plus the two surrounding quotes.
    StringBuffer stringBuffer = new StringBuffer(source.length() + 2);
    StringLiteral lit =
      new StringLiteral(source.toCharArray(), 0, source.length(), 1);
    lit.printExpression(0, stringBuffer);
    return stringBuffer.toString();
  }

  /**
   * This is the single buffer that every print method appends to. It is never reset, so calling
   * generate twice appends a second copy.
   */
  private final GeneratedCodeBlock cb = new GeneratedCodeBlock();
  private final Set<String> imports = new HashSet<>();
}
