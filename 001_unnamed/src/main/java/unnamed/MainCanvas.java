package unnamed;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

/**
 * The full-screen canvas: it sets the screen size, draws the pages, hands
 * keys and touch to the current page and drives its animations.
 */
public final class MainCanvas extends Canvas {

  public boolean started = false;

  /** Set to 1 when the canvas comes back after the text form. */
  public int state = 0;

  /** Set by TouchHandler to ask for a repaint. */
  public int dragState = 0;

  private boolean stopped = false;

  public MainCanvas() {
    setFullScreenMode(true);
    // Called directly so the screen size is known before any size event arrives.
    sizeChanged(getWidth(), getHeight());
  }

  protected void sizeChanged(int width, int height) {
    AppState.screenWidth = width;
    AppState.screenHeight = height;
  }

  public final boolean isReady() {
    // False until both sides are larger than 0.
    return AppState.screenWidth > 0 && AppState.screenHeight > 0;
  }

  protected void showNotify() {
    started = true;
    AppState.itemFactory.start();
  }

  protected void hideNotify() {
    // The plug-ins may already be gone when the canvas is hidden.
    if (AppState.itemFactory != null) {
      AppState.itemFactory.stop();
    }
  }

  public final void stop() {
    stopped = true;
  }

  // draws the pages, then moves the steppers of the current page on and
  // paints again while they move
  protected void paint(Graphics g) {
    // A canvas that has been replaced draws nothing.
    if (AppState.canvas == this) {
      // White first, so everything a page leaves undrawn stays white.
      g.setColor(0xFFFFFF);
      g.fillRect(0, 0, getWidth(), getHeight());
      AppState.paintAll(g);
      // After stop() the steppers are no longer moved on. Otherwise each paint asks for the next
      // one while children are active.
      if (!stopped && AppState.currentPage != null) {
        AppState.currentPage.stepForward(System.currentTimeMillis());
        if (AppState.currentPage.hasActiveChildren()) {
          repaint();
        }
      }
    }
  }

  // game actions UP 1, LEFT 2, RIGHT 5, DOWN 6 as they are; FIRE -158;
  // the soft keys -155 and -156; other keys their character, for shortcuts
  protected void keyPressed(int keyCode) {
    int level = keyCode;
    // Left soft key.
    if (keyCode == -6) {
      level = -155;
    } else if (keyCode == -7) {
      level = -156;
    } else if (keyCode < 0) {
      // Other negative codes become game actions, and FIRE is turned into -158.
      level = (getGameAction(keyCode) == FIRE) ? -158 : getGameAction(keyCode);
    }
    if (AppState.currentPage != null) {
      // Without a page the key is dropped, but the screen is still repainted.
      AppState.currentPage.setLevel(level);
    }
    repaint();
  }

  protected void keyRepeated(int keyCode) {
    // A held key acts as repeated presses.
    keyPressed(keyCode);
  }

  protected void pointerPressed(int x, int y) {
    TouchHandler.getInstance().startDrag(x, y);
  }

  protected void pointerDragged(int x, int y) {
    TouchHandler.getInstance().onDrag(x, y);
    repaintIfAsked();
  }

  protected void pointerReleased(int x, int y) {
    TouchHandler.getInstance().onRelease(x, y);
    repaintIfAsked();
  }

  private void repaintIfAsked() {
    // Reset before the repaint so one request gives one repaint.
    if (dragState != 0) {
      dragState = 0;
      repaint();
    }
  }

  /** Scrolls the scrolling areas of the current page. */
  public final void nudge(int direction, boolean repeating) {
    // Needs a current page. Only Clickable children scroll.
    for (int i = 0; i < AppState.currentPage.size(); i++) {
      if (AppState.currentPage.elementAt(i) instanceof Clickable) {
        ((Clickable) AppState.currentPage.elementAt(i)).nudge(direction, repeating);
      }
    }
  }
}
