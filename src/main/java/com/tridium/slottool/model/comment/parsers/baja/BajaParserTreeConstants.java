/*
 * Integer identifiers for every kind of syntax-tree node the parser builds, paired with a table of
 * display names. Each constant's value is the index of its name in jjtNodeName, so the two must
 * stay aligned: adding a node kind means adding a constant and inserting its name at that same
 * position. Nodes hold one of these ids, and SimpleNode.toString turns it back into a name through
 * the table.
 */
package com.tridium.slottool.model.comment.parsers.baja;

/**
 * Constants to identify  the Nodes of the Syntax Tree.
 */
public interface BajaParserTreeConstants
{
  /**
   * Numbering is dense and starts at zero, because the values are used directly as array indexes
   * into jjtNodeName.
   */
  public int JJTUNIT = 0;
  public int JJTCLASS = 1;
  public int JJTSINGLETON = 2;
  public int JJTPROPERTYBLOCK = 3;
  public int JJTPROPERTY = 4;
  public int JJTACTIONBLOCK = 5;
  public int JJTACTION = 6;
  public int JJTFORMALPARAMETER = 7;
  public int JJTTOPICBLOCK = 8;
  public int JJTTOPIC = 9;
  public int JJTENUM = 10;
  public int JJTRANGEBLOCK = 11;
  public int JJTRANGE = 12;
  public int JJTENUMDEFAULT = 13;
  public int JJTFLAGS = 14;
  public int JJTDEFAULT = 15;
  public int JJTSLOTFACETS = 16;
  public int JJTFACETS = 17;
  public int JJTIDENTIFIER = 18;
  public int JJTBAJATYPE = 19;
  public int JJTBAJAPRIMITIVE = 20;
  public int JJTBAJANAME = 21;
  public int JJTVOID = 22;
  public int JJTARRAYINITIALIZER = 23;
  public int JJTJAVAEXPRESSION = 24;
  public int JJTCONDITIONAL = 25;
  public int JJTBINOP = 26;
  public int JJTINSTANCEOF = 27;
  public int JJTUNARY_PREFIX = 28;
  public int JJTCASTEXPRESSION = 29;
  public int JJTDOT = 30;
  public int JJTPARENS = 31;
  public int JJTTHISEXP = 32;
  public int JJTSUPEREXP = 33;
  public int JJTCLASSEXP = 34;
  public int JJTNAMEEXP = 35;
  public int JJTSUBSCRIPT = 36;
  public int JJTCALL = 37;
  public int JJTIDENTIFIERNODE = 38;
  public int JJTLITERAL = 39;
  public int JJTARGUMENTS = 40;
  public int JJTALLOCATIONEXPRESSION = 41;
  public int JJTARRAYDIMSANDINITS = 42;

  /**
   * The annotation and expression-list kinds continue the same sequence at 43 to 47, and their
   * names sit in the last five slots of the table.
   */
  public int JJTANNOTATION = 43;
  public int JJTSINGLEANNOTATION = 44;
  public int JJTNORMALANNOTATION = 45;
  public int JJTKEYVALUE = 46;
  public int JJTJAVAEXPRESSIONLIST = 47;


  /**
   * As an interface field this array is implicitly public, static and final, so every implementing
   * class shares the one table; looking up an id outside 0 to 47 throws
   * ArrayIndexOutOfBoundsException.
   */
  public String[] jjtNodeName = {
    "Unit",
    "Class",
    "Singleton",
    "PropertyBlock",
    "Property",
    "ActionBlock",
    "Action",
    "FormalParameter",
    "TopicBlock",
    "Topic",
    "Enum",
    "RangeBlock",
    "Range",
    "EnumDefault",
    "Flags",
    "Default",
    "SlotFacets",
    "Facets",
    "Identifier",
    "BajaType",
    "BajaPrimitive",
    "BajaName",
    "void",
    "ArrayInitializer",
    "JavaExpression",
    "Conditional",
    "BinOp",
    "InstanceOf",
    "Unary_prefix",
    "CastExpression",
    "Dot",
    "Parens",
    "ThisExp",
    "SuperExp",
    "ClassExp",
    "NameExp",
    "Subscript",
    "Call",
    "IdentifierNode",
    "Literal",
    "Arguments",
    "AllocationExpression",
    "ArrayDimsAndInits",
    "Annotation",
    "SingleAnnotation",
    "NormalAnnotation",
    "KeyValue", 
    "JavaExpressionList"
  };
}
