package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * Layout arithmetic: sizes and positions carried from the size a scene was
 * designed for to the screen, and a widget's box on the screen.
 */
public final class Layout {

  /** v measured against source, carried to target: v * target / source. */
  public static int scale(int target, int v, int source) {
    // A source of 0 returns v unchanged. The division truncates: scale(320, 7, 240) = 2240 / 240 =
    // 9.
    return (source == 0) ? v : v * target / source;
  }

  /** v keeping its margin to the edge: v + target - source. */
  public static int shift(int target, int v, int source) {
    // shift(320, 200, 240) = 280, which keeps the 40 to the edge.
    return v + target - source;
  }

  public static int adjust(int target, int v, int source) {
    return scale(target, v, source);
  }

  public static int align(int target, int v, int source) {
    return scale(target, v, source);
  }

  /** The left x of the widget's box, from its x, width and Graphics anchor. */
  public static int getX(Widget w) {
    int x = w.getX();
    if ((w.alignment & Graphics.HCENTER) != 0) {
      // An odd width rounds down: width 9 moves x left by 4.
      x -= w.getWidth() / 2;
    } else if ((w.alignment & Graphics.RIGHT) != 0) {
      x -= w.getWidth();
    }
    return x;
  }

  /** The top y of the widget's box, from its y, height and Graphics anchor. */
  public static int getY(Widget w) {
    int y = w.getY();
    if ((w.alignment & Graphics.VCENTER) != 0) {
      // An odd height rounds down, the same way as the width.
      y -= w.getHeight() / 2;
    } else if ((w.alignment & Graphics.BOTTOM) != 0) {
      y -= w.getHeight();
    }
    return y;
  }

  public static int screenX(Widget w) {
    return getX(w);
  }

  public static int screenY(Widget w) {
    return getY(w);
  }

  public static int getAbsoluteX(Widget w) {
    return getX(w);
  }

  public static int getAbsoluteY(Widget w) {
    return getY(w);
  }

  public static int left(Widget w) {
    return getX(w);
  }

  public static int right(Widget w) {
    // This is exclusive: the edge lies one past the last pixel of the box.
    return getX(w) + w.getWidth();
  }

  public static int top(Widget w) {
    return getY(w);
  }

  public static int bottom(Widget w) {
    return getY(w) + w.getHeight();
  }

  public static boolean contains(Widget w, int x, int y) {
    // A null widget contains nothing. The right and bottom edges are excluded.
    return (w != null) && (x >= getX(w)) && (x < getX(w) + w.getWidth())
        && (y >= getY(w)) && (y < getY(w) + w.getHeight());
  }
}
