/*
 * Declares three string-keyed operations: set attributes, remove and load.
 */
package unnamed;

public abstract interface PropertyHandler
{
  public abstract void setAttributes(String paramString, Attributes paramAttributes);

  public abstract void remove(String paramString);

  public abstract void load(String paramString);
}
