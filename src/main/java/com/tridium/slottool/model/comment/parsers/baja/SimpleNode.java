/*
 * Base syntax-tree node holding a kind id, an optional parser reference, a parent link and an
 * index-addressed child list. The parser wires nodes through the jjt* methods, while model code
 * reads them through size, get, child and the type-based finders. Every finder scans the direct
 * children in order, and the cast accessors assume that each child is a SimpleNode.
 */
package com.tridium.slottool.model.comment.parsers.baja;

import java.util.ArrayList;
import java.util.List;

/**
 * Normal AST node. Other classes for specific AST nodes derive from
 * this base implementation.
 */
public abstract class SimpleNode implements Node, BajaParserTreeConstants
{
  /**
   * Written by both jjtSetParent and setParent, so the two setter pairs are interchangeable.
   */
  private Node parent;

  /**
   * The id must be one of the BajaParserTreeConstants values, since toString indexes the name
   * table with it.
   */
  public SimpleNode(int i)
  {
    id = i;
  }

  public SimpleNode(BajaParser p, int i)
  {
    this(i);
    parser = p;
  }

  public void jjtOpen()
  {
  }

  public void jjtClose()
  {
  }

  public void jjtSetParent(Node n)
  {
    parent = n;
  }

  public Node jjtGetParent()
  {
    return parent;
  }

  /**
   * Pads the list with nulls until index i exists and then overwrites that slot. For example,
   * adding at index 2 to an empty list gives [null, null, n]. Children can therefore arrive out of
   * order, and any gaps left unfilled stay null.
   */
  public void jjtAddChild(Node n, int i)
  {
    while (i >= list.size())
    {
      list.add(null);
    }
    list.set(i, n);
  }

  public Node jjtGetChild(int i)
  {
    return (Node) list.get(i);
  }

  public int jjtGetNumChildren()
  {
    return list.size();
  }


  @Override
  public String toString()
  {
    // Prints the node kind's name, for example "Property" for id 4, rather than any of the node's
    // content.
    return jjtNodeName[id];
  }

  public void dump()
  {
    System.out.println("====================================================");
    dump("");
  }

  /**
   * Writes one line per node, indenting each level by four spaces, and skips null slots left by
   * jjtAddChild.
   */
  private void dump(String prefix)
  {
    System.out.println(prefix + toString());
    for (int i = 0; i < list.size(); i++)
    {
      SimpleNode n = (SimpleNode) list.get(i);
      if (n != null)
      {
        n.dump(prefix + "    ");
      }
    }
  }

  public int getId()
  {
    return id;
  }

  public void setParent(Node n)
  {
    parent = n;
  }

  public Node getParent()
  {
    return parent;
  }

  public int size()
  {
    return list.size();
  }

  public SimpleNode get(int i)
  {
    return (SimpleNode) list.get(i);
  }


  /**
   * Valid only when the node has exactly one child; zero or several children throw
   * IllegalStateException.
   */
  public SimpleNode child()
  {
    if (size() != 1)
    {
      throw new IllegalStateException();
    }
    return get(0);
  }

  public Object[] toArray(Object[] arr)
  {
    return list.toArray(arr);
  }

  /**
   * Matches the exact runtime class, so a subclass of cls is not found; returns the first match in
   * child order, or null if none matches.
   */
  public SimpleNode getFirstOfType(Class cls)
  {
    for (int i = 0; i < size(); i++)
    {
      SimpleNode n = get(i);
      if (n.getClass().equals(cls))
      {
        return n;
      }
    }
    return null;
  }

  /**
   * Collects the direct AstAnnotation children whose name equals annoName, keeping their order;
   * the result is an empty array when none match.
   */
  public AstAnnotation[] getAnnotations(String annoName)
  {
    ArrayList arr = new ArrayList();
    for (int i = 0; i < size(); i++)
    {
      if (get(i) instanceof AstAnnotation)
      {
        AstAnnotation anno = (AstAnnotation) get(i);
        if (anno.getName().equals(annoName))
        {
          arr.add(anno);
        }
      }
    }
    return (AstAnnotation[]) arr.toArray(new AstAnnotation[arr.size()]);
  }

  /**
   * Children in index order, possibly with null gaps; size() counts those gaps too.
   */
  private List list = new ArrayList();
  private int id;
  private BajaParser parser;
}
