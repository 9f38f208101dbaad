/*
 * Draws an arc, optionally filled and optionally outlined, inside the widget's layout box. Its
 * start and sweep angles are settable through the script property interface. A colour of -9999
 * turns off that pass, and unknown property names fall through to ShapeBase.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * ArcShape.
 */
public final class ArcShape extends ShapeBase
{
     private int startAngle = 0;
     /**
      * The default sweep of 360 degrees, starting at 0, draws a full ellipse until a script sets
      * the angles.
      */
     private int arcAngle   = 360;



/**
 * Paints the arc (shape).
 */
public final void paint(Graphics g)
{
     if(fillColor != -9999) {
          g.setColor(fillColor);
          g.fillArc(Layout.getX(this), Layout.getY(this), getWidth()-1, getHeight()-1, startAngle, arcAngle);
     }

     if(outlineColor != -9999) {
          g.setColor(outlineColor);
          g.drawArc(Layout.getX(this), Layout.getY(this), getWidth()-1, getHeight()-1, startAngle, arcAngle);
     }
}


/**
 * Implements ScriptHost.setProperty.
 */
public final void setProperty(String name, String value)
{
     // Integer.parseInt is not guarded, so a non-numeric value throws NumberFormatException to the
     // caller.
     if(name.equals("Pv"))
          startAngle = Integer.parseInt(value);
     else if(name.equals("rd"))
          arcAngle = Integer.parseInt(value);
     else
          super.setProperty(name, value);
}


/**
 * Implements ScriptHost.getProperty.
 */
public final Object getProperty(String name)
{
     Object value = null;

     if(name.equals("Pv"))
          value = new Integer(startAngle);
     else if(name.equals("rd"))
          value = new Integer(arcAngle);
     else
          value = super.getProperty(name);
     return value;
}


}
