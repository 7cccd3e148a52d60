/*
 * Builds a BajaUnit from the text of a legacy slot comment block. The constructor parses the text
 * once with BajaParser and walks the top-level nodes, so all state is settled before any getter is
 * called. Recognised type annotations are folded into one NiagaraType. A class node supplies the
 * singleton flag and the properties, actions and topics; an enum node supplies the ordinal range
 * and the default. Orion features always come back empty.
 */
package com.tridium.slottool.model.comment;

import com.tridium.slottool.InvalidBajaClassException;
import com.tridium.slottool.model.Action;
import com.tridium.slottool.model.Adapter;
import com.tridium.slottool.model.AgentOn;
import com.tridium.slottool.model.BajaUnit;
import com.tridium.slottool.model.Facet;
import com.tridium.slottool.model.NiagaraType;
import com.tridium.slottool.model.OrionIndex;
import com.tridium.slottool.model.OrionLinkedCursor;
import com.tridium.slottool.model.OrionRefCursor;
import com.tridium.slottool.model.Property;
import com.tridium.slottool.model.Range;
import com.tridium.slottool.model.Slot;
import com.tridium.slottool.model.Topic;
import com.tridium.slottool.model.comment.parsers.baja.AstAction;
import com.tridium.slottool.model.comment.parsers.baja.AstAnnotation;
import com.tridium.slottool.model.comment.parsers.baja.AstBajaType;
import com.tridium.slottool.model.comment.parsers.baja.AstClass;
import com.tridium.slottool.model.comment.parsers.baja.AstEnum;
import com.tridium.slottool.model.comment.parsers.baja.AstEnumDefault;
import com.tridium.slottool.model.comment.parsers.baja.AstFormalParameter;
import com.tridium.slottool.model.comment.parsers.baja.AstJavaExpression;
import com.tridium.slottool.model.comment.parsers.baja.AstJavaExpressionList;
import com.tridium.slottool.model.comment.parsers.baja.AstProperty;
import com.tridium.slottool.model.comment.parsers.baja.AstRange;
import com.tridium.slottool.model.comment.parsers.baja.AstRangeBlock;
import com.tridium.slottool.model.comment.parsers.baja.AstTopic;
import com.tridium.slottool.model.comment.parsers.baja.AstUnit;
import com.tridium.slottool.model.comment.parsers.baja.BajaParser;
import com.tridium.slottool.model.comment.parsers.baja.ParseException;
import com.tridium.slottool.model.comment.parsers.baja.SimpleNode;
import com.tridium.slottool.model.comment.parsers.baja.SlotNode;
import com.tridium.slottool.model.comment.parsers.baja.TokenMgrError;

import java.io.StringReader;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;
import java.util.Optional;

/**
 * A BajaUnit described by a legacy slot comment block, parsed with the BajaParser.
 */
public class CommentClass extends BajaUnit
{
  public CommentClass(String name, String bajaCode, boolean isInterface)
  {
    this.name        = name;
    this.isInterface = isInterface;

    AstUnit root;
    try
    {
      // TokenMgrError is an Error, not an exception, so it is caught next to ParseException to
      // turn lexer failures into the same refusal.
      root = new BajaParser(new StringReader(bajaCode)).Unit();
    }
    catch (ParseException | TokenMgrError e)
    {
      throw new InvalidBajaClassException(
        "Invalid slot comment block (lines counted from its start): " + e.getMessage());
    }

    NiagaraType niagaraType = new NiagaraType();
    // If no top-level annotation is one of the four type kinds, the fresh object is dropped and
    // NiagaraType.EMPTY is set instead.
    boolean typed = false;
    // Top-level nodes other than annotations, classes and enums are ignored. Several class or enum
    // nodes all add their slots and ranges, and the last class node decides isSingleton.
    for (int i = 0; i < root.size(); ++i)
    {
      SimpleNode node = root.get(i);
      if (node instanceof AstAnnotation)
      {
        typed |= addTypeAnnotation(niagaraType, (AstAnnotation) node);
      }
      else if (node instanceof AstClass)
      {
        loadClass((AstClass) node);
      }
      else if (node instanceof AstEnum)
      {
        loadEnum((AstEnum) node);
      }
    }
    setNiagaraType(typed ? niagaraType : NiagaraType.EMPTY);
  }

  ///////////////////////////////////////////////////////////////////////////
  // Loading
  ///////////////////////////////////////////////////////////////////////////

  private void loadClass(AstClass cls)
  {
    // Each child of the class node is a block whose children are slots; kinds other than property,
    // action and topic are ignored, and each list keeps source order.
    isSingleton = cls.isSingleton();
    for (int i = 0; i < cls.size(); ++i)
    {
      SimpleNode block = cls.get(i);
      for (int j = 0; j < block.size(); ++j)
      {
        SimpleNode node = block.get(j);
        if (node instanceof AstProperty)
        {
          properties.add(makeProperty((AstProperty) node));
        }
        else if (node instanceof AstAction)
        {
          actions.add(makeAction((AstAction) node));
        }
        else if (node instanceof AstTopic)
        {
          topics.add(makeTopic((AstTopic) node));
        }
      }
    }
  }

  private static Property makeProperty(AstProperty node)
  {
    Property property = new Property(node.getName());
    property.setTypeName(node.getType().getName());
    // A null default from the parser means none was declared and becomes an empty Optional.
    property.setDefaultValue(Optional.ofNullable(node.getDefault()));
    loadSlot(property, node);
    return property;
  }

  private static Action makeAction(AstAction node)
  {
    Action action = new Action(node.getName());
    AstFormalParameter parameter = node.getFormalParameter();
    // Without a formal parameter both parameter fields stay empty; with one, the name is always
    // set and the type only when the parser gives one.
    if (parameter != null)
    {
      action.setParameterName(Optional.of(parameter.getName()));
      action.setParameterType(Optional.ofNullable(parameter.getType()).map(AstBajaType::getName));
    }
    // The return type and the default are empty where the parser returns null for them.
    action.setReturnType(Optional.ofNullable(node.getType()).map(AstBajaType::getName));
    action.setDefaultValue(Optional.ofNullable(node.getDefault()));
    loadSlot(action, node);
    return action;
  }

  private static Topic makeTopic(AstTopic node)
  {
    Topic topic = new Topic(node.getName());
    topic.setEventType(Optional.ofNullable(node.getType()).map(AstBajaType::getName));
    loadSlot(topic, node);
    return topic;
  }

  private static void loadSlot(Slot slot, SlotNode node)
  {
    // Flags are always present. Facets become a one-element list whose Facet has a null name and
    // holds the whole facets value unsplit, or stay empty when the node has none.
    slot.setFlags(Optional.of(node.getFlags()));
    slot.setFacets(Optional.ofNullable(node.getFacets())
      .map(facets -> Collections.singletonList(new Facet(null, facets))));
    slot.setJavaDoc(Optional.ofNullable(node.getComment()));
    // Any number of Deprecated annotations on the slot, one or more, sets the flag.
    slot.setDeprecated(node.getAnnotations("Deprecated").length > 0);
  }

  private void loadEnum(AstEnum enm)
  {
    isEnum = true;
    // Only the first range block is read; initOrdinals runs before the loop so that ordinals are
    // assigned before they are read.
    AstRangeBlock rangeBlock = (AstRangeBlock) enm.getFirstOfType(AstRangeBlock.class);
    rangeBlock.initOrdinals();
    for (int i = 0; i < rangeBlock.size(); ++i)
    {
      AstRange rangeNode = (AstRange) rangeBlock.get(i);
      // Integer.decode takes decimal, hex with 0x or # and octal with a leading 0, e.g. "0x10"
      // gives 16. Text it cannot parse throws NumberFormatException, which the command line
      // reports as a failure of the file.
      range.add(new Range(rangeNode.getName(), Integer.decode(rangeNode.getOrdinal())));
    }
    // The default is the expression text of the AstEnumDefault node's child, kept as written; with
    // no such node it stays empty.
    enumDefault = Optional.ofNullable(enm.getFirstOfType(AstEnumDefault.class))
      .map(node -> ((AstJavaExpression) node.child()).getExpression());
  }

  /**
   * Adds what a type annotation of the unit says to the given NiagaraType.
   *
   * @return false where the annotation is not one of the type's
   */
  private static boolean addTypeAnnotation(NiagaraType niagaraType, AstAnnotation annotation)
  {
    // Names are matched exactly, so any other annotation, e.g. Deprecated, returns false and
    // leaves the type untouched.
    switch (annotation.getName())
    {
      case "AgentOn":
        // A missing types value gives an empty list, while a missing app, permissions or default
        // becomes an empty Optional.
        niagaraType.addAgentOn(new AgentOn(texts(annotation.getValue("types")),
                                           value(annotation.getValue("app")),
                                           value(annotation.getValue("requiredPermissions")),
                                           value(annotation.getValue("preferredDefault"))));
        return true;
      case "FileExt":
        // FileExt and Adapter values go through text with no null check, so an absent attribute
        // throws NullPointerException, which the command line reports for the file.
        niagaraType.addFileExt(text(annotation.getValue("value")));
        return true;
      case "Adapter":
        niagaraType.setAdapter(Optional.of(new Adapter(text(annotation.getValue("from")),
                                                       text(annotation.getValue("to")))));
        return true;
      case "OrdScheme":
        niagaraType.setOrdScheme(value(annotation.getValue("value")));
        return true;
      default:
        return false;
    }
  }

  /**
   * Maps an absent attribute to empty and a present one to its unquoted text.
   */
  private static Optional<String> value(Object node)
  {
    return Optional.ofNullable(node).map(CommentClass::text);
  }

  /**
   * Takes either a list of expressions or a single one, so types = "a" gives one text and types =
   * {"a", "b"} gives two; null gives an empty list.
   */
  private static List<String> texts(Object node)
  {
    List<String> texts = new LinkedList<>();
    if (node instanceof AstJavaExpressionList)
    {
      AstJavaExpressionList list = (AstJavaExpressionList) node;
      for (int i = 0; i < list.size(); ++i)
      {
        texts.add(text(list.get(i)));
      }
    }
    else if (node != null)
    {
      texts.add(text(node));
    }
    return texts;
  }

  // The expression's text, a string literal without its quotes
  private static String text(Object node)
  {
    // Every node passed here must be an AstJavaExpression, or the cast throws ClassCastException.
    String text = ((AstJavaExpression) node).getExpression();
    // Only one outer pair of quotes is stripped and escapes inside are kept, e.g. "\"ns:Type\""
    // becomes ns:Type, while a lone quote of length 1 is returned as it is.
    if (text.length() > 1 && text.startsWith("\"") && text.endsWith("\""))
    {
      return text.substring(1, text.length() - 1);
    }
    return text;
  }

  ///////////////////////////////////////////////////////////////////////////
  // BajaUnit
  ///////////////////////////////////////////////////////////////////////////

  @Override
  public String getName() { return name; }
  @Override
  public List<Property> getProperties() { return properties; }
  @Override
  public List<Action> getActions() { return actions; }
  @Override
  public List<Topic> getTopics() { return topics; }
  @Override
  public LinkedList<Range> getRange() { return range; }
  @Override
  public Optional<String> getEnumDefault() { return enumDefault; }

  @Override
  public boolean isInterface() { return isInterface; }
  @Override
  public boolean isSingleton() { return isSingleton; }
  @Override
  public boolean isEnum() { return isEnum; }

  // Orion slots are not a comment block feature
  @Override
  public boolean isOrionType() { return false; }
  /**
   * Collections.emptyList returns a shared immutable list, so adding to it throws
   * UnsupportedOperationException.
   */
  @Override
  public List<OrionIndex> getOrionIndexes() { return Collections.emptyList(); }
  @Override
  public List<OrionRefCursor> getOrionRefCursors() { return Collections.emptyList(); }
  @Override
  public List<OrionLinkedCursor> getOrionLinkedCursors() { return Collections.emptyList(); }

  private final String name;
  private final boolean isInterface;
  /**
   * Both flags start false and are set only during construction, by loadClass and loadEnum.
   */
  private boolean isSingleton;
  private boolean isEnum;
  private final List<Property> properties = new LinkedList<>();
  private final List<Action> actions = new LinkedList<>();
  private final List<Topic> topics = new LinkedList<>();
  private final LinkedList<Range> range = new LinkedList<>();
  private Optional<String> enumDefault = Optional.empty();
}
