/*
 * Painting contract for widgets: full and clipped paint, a conditional paint returning a boolean,
 * and focus and visibility queries.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

public interface Drawable {

  public void paint(Graphics g);

  public void paintClipped(Graphics g, int x, int y, int w, int h);

  public boolean drawIfVisible(Graphics g);

  public boolean isFocusable();

  public boolean isVisible();

}
