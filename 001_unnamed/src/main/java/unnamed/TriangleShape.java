/*
 * Draws a triangle whose first vertex is the widget's position and whose other two vertices come
 * from script properties. It is filled and outlined unless the matching colour is -9999.
 * paintClipped rescales the stored vertex coordinates through Layout.adjust after the base layout
 * pass, so paint draws whatever the last layout produced.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * TriangleShape.
 */
public final class TriangleShape extends ShapeBase
{
     private int vertex2X = 0;
     private int vertex2Y = 0;
     private int vertex3X = 0;
     private int vertex3Y = 0;



/**
 * Creates a new TriangleShape.
  */
public TriangleShape()
{
     sizeMode  = 3;
     width  = 0;
     height = 0;
}


/**
 * Paint the triangle.
 */
public final void paint(Graphics g)
{
     if(fillColor != -9999) {
          g.setColor(fillColor);
          g.fillTriangle(getX(), getY(), vertex2X, vertex2Y, vertex3X, vertex3Y);
     }

     if(outlineColor != -9999) {
          g.setColor(outlineColor);
          // MIDP Graphics has no drawTriangle, so the outline is drawn as three closed line
          // segments.
          g.drawLine(getX(), getY(), vertex2X, vertex2Y);
          g.drawLine(vertex2X, vertex2Y, vertex3X, vertex3Y);
          g.drawLine(vertex3X, vertex3Y, getX(), getY());
     }
}


/**
 * Implements ScriptHost.setProperty.
 */
public final void setProperty(String name, String value)
{
     // Each key maps to the X or Y of vertex 2 or 3. Non-numeric values throw
     // NumberFormatException.
     if(name.equals("aW"))
          vertex2X = Integer.parseInt(value);
     else if(name.equals("AZ"))
          vertex3X = Integer.parseInt(value);
     else if(name.equals("Ko"))
          vertex2Y = Integer.parseInt(value);
     else if(name.equals("cX"))
          vertex3Y = Integer.parseInt(value);
     else
          super.setProperty(name, value);
}


/**
 * Implements ScriptHost.getProperty.
 */
public final Object getProperty(String name)
{
     Object value = null;

     if(name.equals("aW"))
          value = new Integer(vertex2X);
     else if(name.equals("AZ"))
          value = new Integer(vertex3X);
     else if(name.equals("Ko"))
          value = new Integer(vertex2Y);
     else if(name.equals("cX"))
          value = new Integer(vertex3Y);
     else
          value = super.getProperty(name);
     return value;
}


/**
 * Implements Drawable.paintClipped.
 */
public final void paintClipped(Graphics g, int x, int y, int width, int height)
{
     super.paintClipped(g, x, y, width, height);
     // Layout.adjust overwrites the fields, so each layout pass feeds the previous result back in,
     // and getProperty then returns adjusted values.
     vertex2X = Layout.adjust(width, vertex2X, x);
     vertex3X = Layout.adjust(width, vertex3X, x);
     vertex2Y = Layout.adjust(height, vertex2Y, y);
     vertex3Y = Layout.adjust(height, vertex3Y, y);
}


}
