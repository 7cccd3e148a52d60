/*
 * Base for syntax-tree nodes that describe a slot, reading its name, type, facets, flags and
 * default from the first child of each matching node class. The comment text is fetched lazily
 * from the token that follows the stored comment token, and the result is cached after the first
 * call that has a token.
 */
package com.tridium.slottool.model.comment.parsers.baja;

public abstract class SlotNode extends SimpleNode
{
  private Token commentToken;

  public SlotNode(int id)
  {
    super(id);
  }

  public SlotNode(BajaParser p, int id)
  {
    super(p, id);
  }

  void setCommentToken(Token commentToken)
  {
    this.commentToken = commentToken;
  }

  /**
   * Assumes an AstIdentifier child exists; without one, id is null and the call throws
   * NullPointerException.
   */
  public String getName()
  {
    AstIdentifier id = (AstIdentifier) getFirstOfType(AstIdentifier.class);
    return id.getName();
  }

  public AstBajaType getType()
  {
    return (AstBajaType) getFirstOfType(AstBajaType.class);
  }

  /**
   * Upper-cases only the first character, for example "count" becomes "Count"; an empty name would
   * throw StringIndexOutOfBoundsException.
   */
  public String getMethodizedName()
  {
    return Character.toUpperCase(getName().charAt(0)) + getName().substring(1);
  }

  /**
   * Parses once and caches the result. If no comment token was set, nothing is cached and the
   * method returns null on each call.
   */
  public String getComment()
  {
    if (!commentsLoaded && commentToken != null)
    {
      commentsLoaded = true;
      comment = BajaParser.getBajaComment(commentToken.next);
    }
    return comment;
  }

  public String getFacets()
  {
    AstSlotFacets sf = (AstSlotFacets) getFirstOfType(AstSlotFacets.class);
    return (sf == null) ? null : sf.getFacets();
  }

  public String getFlags()
  {
    AstFlags flags = (AstFlags) getFirstOfType(AstFlags.class);
    // A missing flags child is reported as the literal "0", so callers can always emit a flags
    // argument.
    return (flags == null) ? "0" : flags.getFlags();
  }

  public String getDefault()
  {
    AstDefault deflt = (AstDefault) getFirstOfType(AstDefault.class);
    return (deflt == null) ? null : ((AstJavaExpression) deflt.child()).getExpression();
  }

  private boolean commentsLoaded = false;
  private String comment; 
}
