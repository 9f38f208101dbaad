package unnamed;

import java.util.Enumeration;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;

/**
 * PageContainer.
 * Encapsulates a group of widgets that shows one of its child
 * cells as the current page.
 */
public abstract class PageContainer extends Clickable
{
     /**
      * The index may be set before any page exists. It takes effect once pages are collected.
      */
     public int currentIndex = 0;
     public Vector pages      = new Vector();


/**
 * Sets the index of the current page.
 */
public final void setCurrentIndex(int index)
{
     // The guard tests the old index. The old page is deactivated and the new one activated only
     // while the old index is within pages. Setting the same index deactivates and then
     // reactivates that page.
     if(pages.size() > currentIndex) {
          if(getCurrentPage() != null) {
               getCurrentPage().deactivate();
          }
          currentIndex = index;
          // The new index must lie within pages. goToPage checks this, and showPage passes only
          // indices found by indexOf.
          getCurrentPage().activate();
     }
     else
          currentIndex = index;
}


/**
 * Shows a child page.
 * @param page Child Cell object
 */
public final void showPage(Cell page)
{
     if(pages.contains(page))
          setCurrentIndex(pages.indexOf(page));
}


/**
 * Paints the page container.
 */
public void paintClipped(Graphics g, int x, int y, int width, int height)
{
     super.paintClipped(g, x, y, width, height);

     // Pages are rebuilt on every layout pass so that added or removed child Cells are picked up.
     // The current index is then reapplied.
     collectPages();

     if(!pages.isEmpty())
          setCurrentIndex(currentIndex);
}


/**
 * Fetches the current page object.
 * @return Currently displayed page object
 */
public final Cell getCurrentPage()
{
     // Pages are collected lazily. If no Cell children exist, elementAt still fails on the empty
     // vector.
     if(pages.isEmpty())
          collectPages();
     return (Cell)pages.elementAt(currentIndex);
}


/**
 * Goto the indexed page.
 * @param index Page index
 */
public final void goToPage(int index)
{
     // Out-of-range indices are ignored.
     if(index >= 0 && index <= pages.size() - 1)
          setCurrentIndex(index);
}


/**
 * Caches all child cells as pages.
 */
public final void collectPages()
{
     // Pages keep child order but skip non-Cell children, so a page index can differ from its
     // child index.
     pages.removeAllElements();
     Object child = null;
     for(Enumeration e = elements(); e.hasMoreElements(); ) {
          if((child = e.nextElement()) instanceof Cell)
               pages.addElement(child);
     }
}


/**
 * Implements ScriptHost.setProperty.
 */
public void setProperty(String name, String value)
{
     if(name.equals("eO"))
          setCurrentIndex(Integer.parseInt(value));
     else
          super.setProperty(name, value);
}


/**
 * Implements ScriptHost.getProperty.
 */
public Object getProperty(String name)
{
     Object value = null;
     if(name.equals("eO"))
          value = new Integer(currentIndex);
     else
          value = super.getProperty(name);
     return value;
}


/**
 * Implements ScriptHost.invokeFunction.
 */
public Object invokeFunction(String name, Vector args)
{
     // "i9" needs the current page to be a Widget, and "g2" needs it to be a BaseComponent. Any
     // other type throws ClassCastException.
     Object value = null;

     /**  Returns the data of the current page widget.
       */
     if(name.equals("i9"))
          value = ((Widget)getCurrentPage()).name;
     /**  Returns the current line of a text item page.
       */
     else if(name.equals("g2"))
          value = ((BaseComponent)getCurrentPage()).currentLine();
     else
          value = super.invokeFunction(name, args);

     return value;
}


}
