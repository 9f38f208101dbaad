package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * A widget that takes up its box and draws nothing.
 */
public final class Blank extends Widget {

  public void paint(Graphics g) {
  }
}
