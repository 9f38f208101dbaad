package unnamed;

import java.util.Enumeration;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;

/**
 * Encapsulates a group of objects that can be drawn on a canvas.
 */
public abstract class WidgetGroup extends Vector implements Clock, ScriptHost
{
     /**
      * On the first paintClipped call these take the x and y arguments. After every call they hold
      * that call's width and height.
      */
     private int lastWidth = 0;
     private int lastHeight = 0;

     /**
      * The name (title) of the group.
      */
     public String name    = "";

     /**
      * Indicate wether the group is visible (drawn) on the canvas.
      */
     public boolean visible  = true;

     /**
      * The (optional) associated label.
      */
     public String label     = null;



/**
 * Return this group's name, must implement this
 * to be used as an ScriptHost.
 */
public final String getName()
{
     return name;
}


/**
 * Focusable only while visible.
 */
public final boolean isFocusable()
{
     return visible;
}


/**
 * Change the group name (used as title of groups
 * when displayed as menues).
 */
public final void setName(String name)
{
     this.name = name;
}


/**
 * Tells all contained Drawable's to draw themselves.
 */
public void paint(Graphics g)
{
     // The visible flag gates the whole subtree. Each Drawable child then decides for itself
     // through drawIfVisible.
     if(visible)
     {
          Object child = null;
          for(Enumeration e = elements(); e.hasMoreElements(); )
               if((child = e.nextElement()) instanceof Drawable && ((Drawable)child).drawIfVisible(g))
                    ((Drawable)child).paint(g);
     }
}


/**
 * Clip children.
 */
public void paintClipped(Graphics g, int x, int y, int width, int height)
{
     // While lastWidth is 0, the call is treated as the first one.
     if(lastWidth == 0) {
          lastWidth = x;
          lastHeight = y;
     }
     Object child = null;
     for(Enumeration e = elements(); e.hasMoreElements(); ) {
          if((child = e.nextElement()) instanceof Drawable) {
               // Visible children get the previous call's width and height as their x and y.
               // Hidden children get the design size instead. For example, a first call with (10,
               // 20, 240, 320) passes 10 and 20, and the next call passes 240 and 320.
               boolean visibleChild = ((Drawable)child).isVisible();
               ((Drawable)child).paintClipped(g, (visibleChild ? lastWidth : AppState.designWidth),
                                                 (visibleChild ? lastHeight : AppState.designHeight),
                                                 width, height);
          }
     }
     lastWidth = width;
     lastHeight = height;
}


/**
 * Visible once a non-zero clip height has been set.
 */
public final boolean isVisible()
{
     // True when the last paintClipped call had a non-zero height.
     return (lastHeight != 0);
}


/**
 * Only if visible flag is set true.
 */
public final boolean drawIfVisible(Graphics g)
{
     return visible;
}


/**
 * Implemented by contained Drawable's.
 */
public void stepForward(long time)
{
     Object child = null;
     // Only focusable children are stepped. Every Clock child must also be a Drawable for this
     // cast.
     for(Enumeration e = elements(); e.hasMoreElements(); )
          if((child = e.nextElement()) instanceof Clock && ((Drawable)child).isFocusable()) ((Clock)child).stepForward(time);
}


/**
 * Implemented by contained Drawable's.
 */
public void stepBack(long time)
{
     Object child = null;
     for(Enumeration e = elements(); e.hasMoreElements(); )
          if((child = e.nextElement()) instanceof Clock && ((Drawable)child).isFocusable()) ((Clock)child).stepBack(time);
}


/**
 * Implemented by contained Drawable's.
 */
public void reset()
{
     // Reset reaches every Clock child, including hidden ones, unlike stepping.
     Object child = null;
     for(Enumeration e = elements(); e.hasMoreElements(); )
          if((child = e.nextElement()) instanceof Clock) ((Clock)child).reset();
}


/**
 * Implemented by contained Drawable's.
 */
public boolean hasActiveChildren()
{
     boolean activeChildren = false;
     Object child = null;
     for(Enumeration e = elements(); e.hasMoreElements(); )
     {
          // Any state above 0 counts as active.
          if((child = e.nextElement()) instanceof Clock && ((Drawable)child).isFocusable() && ((Clock)child).getState() > 0) {
               activeChildren = true;
               break;
          }
     }
     return activeChildren;
}


/**
 * Implemented by contained Drawable's.
 */
public final int getState()
{
     int currentMax = 0;
     Object child = null;
     for(Enumeration e = elements(); e.hasMoreElements(); )
     {
          // Returns the highest state among focusable Clock children, or 0 if there are none. The
          // scan stops as soon as 4 is reached. For example, states 1, 3 and 2 give 3.
          if((child = e.nextElement()) instanceof Clock && ((Drawable)child).isFocusable() &&
             ((Clock)child).getState() > currentMax && (currentMax = ((Clock)child).getState()) == 4) break;
     }
     return currentMax;
}


/**
 * Implemented by contained Drawable's.
 */
public final int getMode()
{
     int currentMax = 0;
     Object child = null;
     for(Enumeration e = elements(); e.hasMoreElements(); )
     {
          // The same maximum scan as getState, applied to modes.
          if((child = e.nextElement()) instanceof Clock && ((Drawable)child).isFocusable() &&
             ((Clock)child).getMode() > currentMax && (currentMax = ((Clock)child).getMode()) == 4) break;
     }
     return currentMax;
}


/**
 * Find a named object.
 * @param name Object name
 * @return Found object
 */
public final Object findChild(String name)
{
     // The group matches its own name before any child is searched.
     return name.equals(this.name) ? this : Utils.findByName(this, name);
}


/**
 * Find all objects having names starting with a prefix.
 * The group itself comes first if its name equals the prefix.
 * @param prefix Prefix
 * @return Find result as vector
 */
public final Vector findChildren(String prefix)
{
     // The prefix search results follow, and the group itself is placed at index 0 when its name
     // equals the prefix.
     Vector found = Utils.collectByPrefix(this, prefix);

     if(prefix.equals(name))
          found.insertElementAt(this, 0);
     return  found;
}


/**
 * Find all objects having names starting with a prefix and
 * finishing with a question mark wildcard.
 * @param name Name or prefix to search for
 * @return Find result as vector
 */
public final Vector findAll(String name)
{
     Vector found = null;
     // A '?' after the first character makes this a prefix search, and the last character is
     // dropped whatever it is. For example, "btn?" searches for "btn". A leading '?' is treated as
     // part of a plain name.
     if(name.indexOf('?') > 0) {
         found = findChildren(name.substring(0, name.length() - 1));
     }
     else {
          found = new Vector();
          // A failed lookup gives an empty vector.
          Object child = findChild(name);
          if(child != null) {
               found.addElement(child);
          }
     }
     return found;
}


/**
 * Implements ScriptHost.setProperty.
 */
public void setProperty(String name, String value)
{
     // Unknown names are logged rather than thrown. getProperty returns null for them.
     if(name.equals("MC"))
          this.name = value;
     else if(name.equals("qf"))
          visible = value.equals("true");
     else
          AppState.log(2, 1, this.name + '.' + name, true);
}


/**
 * Implements ScriptHost.getProperty.
 */
public Object getProperty(String name)
{
     Object value = null;

     if(name.equals("MC"))
          value = this.name;
     else if(name.equals("qf"))
          value = new Boolean(visible);
     else
          AppState.log(2, 2, this.name + '.' + name, true);
     return value;
}


/**
 * Register callback function for setProperty.
 * @param attributes Attributes object
 */
public final void applyAttributes(Attributes attributes) {
     for(int i = 0; i < attributes.size(); i++) {
          // Attributes are applied in index order. setProperty runs only for those that
          // Utils.bindExpression accepts.
          if(Utils.bindExpression(name, attributes.keyAt(i), attributes.valueAt(i)))
               setProperty(attributes.keyAt(i), attributes.valueAt(i));
     }
}


/**
 * Implements ScriptHost.invokeFunction.
 */
public Object invokeFunction(String name, Vector args)
{
     // Arguments are cast without checks, so missing or mistyped arguments throw. "Lu", "oL" and
     // "AB" look names up in AppState.currentPage, not in this group. Only "qu", "Du", "Q5" and
     // "um" return a value, and "qu" returns false when nothing was removed.
     Object value = null;

     /**  Removes a named child widget.
       */
     if(name.equals("qu"))
          value = new Boolean(removeElement(findChild((String)args.firstElement())));
     /**  Removes a single child widget by index.
       */
     else if(name.equals("x2"))
          removeElementAt(((Integer)args.firstElement()).intValue());
     /**  Removes all child widgets.
       */
     else if(name.equals("KT"))
          removeAllElements();
     /**  Adds an existing child widget to the group.
       */
     else if(name.equals("Lu"))
          addElement(Utils.findByName(AppState.currentPage, (String)args.firstElement()));
     /**  Adds a child widget to indexed position.
       */
     else if(name.equals("oL"))
          insertElementAt(Utils.findByName(AppState.currentPage, (String)args.firstElement()), ((Integer)args.elementAt(1)).intValue());
     /**  Replaces the child widget at an indexed position.
       */
     else if(name.equals("AB"))
          setElementAt(Utils.findByName(AppState.currentPage, (String)args.firstElement()), ((Integer)args.elementAt(1)).intValue());
     /**  Returns the number of child widgets.
       */
     else if(name.equals("Du"))
          value = new Integer(size());
     /**  Returns the title of an indexed child.
       */
     else if(name.equals("Q5"))
          value = ((ScriptHost)elementAt(((Integer)args.firstElement()).intValue())).getName();
     /**  Returns the index of a named child widget.
       */
     else if(name.equals("um"))
          value = new Integer(indexOf(findChild((String)args.firstElement())));
     else
          AppState.log(2, 3, this.name + '.' + name, true);

     return value;
}


}
