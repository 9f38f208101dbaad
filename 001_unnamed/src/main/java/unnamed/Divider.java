package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * A line along the widget's width, or along its height when that is larger,
 * in the colour "sX".
 */
public final class Divider extends HexNode {

  public Divider() {
    width = 0;
    height = 0;
  }

  public void paint(Graphics g) {
    // -9999 means no colour: nothing is drawn.
    if (outlineColor != -9999) {
      g.setColor(outlineColor);
      int x = Layout.getX(this);
      int y = Layout.getY(this);
      if (getWidth() >= getHeight()) {
        // The -1 keeps the end inside the box: x 5 and width 10 draw 5 to 14.
        g.drawLine(x, y, x + getWidth() - 1, y);
      } else {
        g.drawLine(x, y, x, y + getHeight() - 1);
      }
    }
  }
}
