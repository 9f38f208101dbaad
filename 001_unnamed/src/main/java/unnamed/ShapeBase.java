/*
 * Common base for filled shapes. It sets sizeMode 12 and exposes the fill colour as a hex string
 * through "MD", where -9999 means no fill.
 */
package unnamed;

/**
 * ShapeBase
 *
 */
public abstract class ShapeBase extends HexNode
{
     public int fillColor = -9999;



/**
 * Creates a new ShapeBase
  */
public ShapeBase()
{
     sizeMode = 12;
}


/**
 * Implements ScriptHost.setProperty.
 */
public void setProperty(String name, String value)
{
     // Base-16 parsing through Long accepts eight-digit values, and the cast keeps the low 32
     // bits.
     if(name.equals("MD"))
          fillColor = (int) Long.parseLong(value, 16);
     else
          super.setProperty(name, value);
}


/**
 * Implements ScriptHost.getProperty.
 */
public Object getProperty(String name)
{
     Object value = null;
     if(name.equals("MD"))
          value = Integer.toHexString(fillColor);
     else
          value = super.getProperty(name);
     return value;
}


}
