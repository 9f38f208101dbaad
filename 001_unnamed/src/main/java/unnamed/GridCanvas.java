package unnamed;

import java.util.Enumeration;

/**
 * <b> GridCanvas is a container that lays out its pages in a grid. </b>
 */
public class GridCanvas extends PageContainer {
  /**
   * When set, key events are always handed on to the superclass.
   * Set through the "rb" property.
   */
  public boolean wrapAround = false;


  /**
   * Moves the focus through the grid cells with the directional keys;
   * any other key fires the cells whose shortcut matches it.
   */
  public void setLevel (int keyCode) {
    // The old index is taken before the current page handles the key, because that handling may
    // change currentIndex.
    int oldIdx = currentIndex;

    switch (keyCode) {
      // These three codes go only to the current page and do not move between cells.
      case -158 :
      case -156 :
      case -155 :
        if (getCurrentPage () != null)
          getCurrentPage (). setLevel (keyCode);
        break;

      case 1 : { // UP
        // In row-major order, columns is the row stride. Example with 3 columns: UP from index 4
        // targets 1.
        int newIdx = oldIdx - (rowMajor ? columns : 1);

        getCurrentPage (). setLevel (keyCode);

        // mark the overflow when the edge of the grid was reached
        if (!rowMajor && currentIndex % columns == 0)
          newIdx = -1;

        goToPage (newIdx);
        break;
      }

      case 2 : { // LEFT
        int newIdx = oldIdx - (rowMajor ? 1 : columns);

        getCurrentPage (). setLevel (keyCode);

        // same as above, mark the overflow
        if (rowMajor && currentIndex % columns == 0)
          newIdx = -1;

        goToPage (newIdx);
        break;
      }

      case 5 : { // RIGHT
        int newIdx = oldIdx + (rowMajor ? 1 : columns);

        getCurrentPage (). setLevel (keyCode);

        // the same applies here as well
        if (rowMajor && currentIndex % columns == columns - 1)
          newIdx = -1;

        goToPage (newIdx);
        break;
      }

      case 6 : { // DOWN
        int newIdx = oldIdx + (rowMajor ? columns : 1);

        getCurrentPage (). setLevel (keyCode);

        // just like in above discussion
        if (!rowMajor && currentIndex % columns == columns - 1)
          newIdx = -1;

        goToPage (newIdx);
        break;
      }

      default : {
        Widget item;
        // Every matching cell is shown and fired, not only the first. The first shortcut character
        // is compared in both cases.
        for (Enumeration e = pages.elements (); e.hasMoreElements (); ) {
          if ((item = (Widget)e.nextElement ()) instanceof Cell &&
              ((Cell)item).getShortcut () != null &&
              (((Cell)item).getShortcut ().toLowerCase (). charAt (0) == keyCode ||
               ((Cell)item).getShortcut ().toUpperCase (). charAt (0) == keyCode)) {

            showPage ((Cell)item);
            // also, virtually press the widget under hot key
            ((Cell)item).fireShortcut ();
          }
        }
        break;
      }
    }

    // hand the key on to the superclass when wrap-around is set
    // or the current page does not fit the viewport
    if (wrapAround || !((Widget)getCurrentPage ()).isWithin (bounds.getX (), bounds.getY (),
        bounds.getWidth (), bounds.getHeight ()))
      super.setLevel (keyCode);
  }


  public void setProperty (String attr, String val) {
    if (attr.equals ("rb"))
      wrapAround = val.equals ("true");
    else super.setProperty (attr, val);
  }


  public Object getProperty (String attr) {
    Object result = null;

    if (attr.equals ("rb"))
      result = new Boolean (wrapAround);
    else result = super.getProperty (attr);

    return result;
  }
}
