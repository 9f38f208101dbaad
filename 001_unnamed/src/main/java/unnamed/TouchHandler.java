/*
 * Turns pointer events into taps and drags for the current page, through one shared instance.
 * startDrag records the press point that onDrag measures from. A move past the threshold nudges
 * AppState.canvas and marks a drag, which stops the following onRelease from acting as a tap. A
 * tap searches AppState.currentPage from its last element down: first for a cell or frame inside a
 * composite node, then for a top-level Clickable. Taps and drags move AppState.canvas.dragState
 * from 0 to 1.
 */
package unnamed;

public final class TouchHandler {
  private static TouchHandler instance;
  private int lastX;
  private int lastY;
  private boolean dragging;

  private TouchHandler() {
    lastX = 0;
    lastY = 0;
    dragging = false;
  }

  public static TouchHandler getInstance() {
    if (instance == null) {
      instance = new TouchHandler();
    }
    return instance;
  }

  /**
   * Drops the shared instance, so the next getInstance starts with no drag state.
   */
  public static void reset() {
    instance = null;
  }

  public final void startDrag(int actionX, int actionY) {
    dragging = false;
    lastX = actionX;
    lastY = actionY;
  }

  public final void onRelease(int actionX, int actionY) {
    CompositeNode compositeNode = null;
    if (!dragging) {
      HitResult hitResult;

      if ((hitResult = findHitPath(AppState.currentPage, actionX, actionY)) != null) {
        // A Clickable parent fires its change even when it is neither active nor enabled.
        if (hitResult.parent instanceof Clickable) {
          ((Clickable) hitResult.parent).fireChange();
        }
        if (hitResult.parent.active || hitResult.parent.isEnabled()) {
          // Tapping the button of a menu outside mode -157 sends its mode as the level, which
          // makes the menu fire the button's select.
          if (hitResult.parent instanceof ExpandableMenu
              && ((ExpandableMenu) hitResult.parent).mode != -157
              && hitResult.target == ((ExpandableMenu)hitResult.parent).current) {
            if (((ExpandableMenu) hitResult.parent).mode == -155) {
              hitResult.parent.setLevel(-155);
            } else {
              hitResult.parent.setLevel(-156);
            }
          } else if (hitResult.parent instanceof GridCanvas) {
            ((GridCanvas) hitResult.parent).showPage((Cell)hitResult.target);
            if (AppState.canvas.dragState == 0) {
              AppState.canvas.dragState = 1;
            }
            compositeNode = hitResult.parent;
            compositeNode.setLevel(-158);
          }
        }
        if (AppState.canvas.dragState == 0) {
          AppState.canvas.dragState = 1;
        }
      } else {

        Clickable simpleClickable;
        if ((simpleClickable = findHitTarget(AppState.currentPage, actionX, actionY)) != null) {
          simpleClickable.fireChange();
        }
        if (AppState.canvas.dragState == 0) {
          AppState.canvas.dragState = 1;
        }
      }
    }
    dragging = false;
  }

  public final void onDrag(int actionX, int actionY) {
    // Example: lastX 100, a move to 115 with no vertical change and fineGrain off: 15 exceeds both
    // 10 and the vertical delta, so a rightward nudge with code 5 is sent.
    if (Math.abs(actionX - lastX) > (AppState.currentPage.fineGrain ? 1 : 10)
        && Math.abs(actionX - lastX) > Math.abs(actionY - lastY)) {
      dragging = true;
      AppState.canvas.nudge(actionX > lastX ? 5 : 2,
          false);
      if (AppState.canvas.dragState == 0) {
        AppState.canvas.dragState = 1;
      }
      lastX = actionX;
      lastY = actionY;
    }
    // When the horizontal branch fired, the last point now equals the event, so this test fails:
    // one event gives at most one nudge.
    if (Math.abs(actionY - lastY) > (AppState.currentPage.fineGrain ? 1 : 10)
        && Math.abs(actionY - lastY) > Math.abs(actionX - lastX)) {
      dragging = true;
      AppState.canvas.nudge(actionY < lastY ? 1 : 6,
          false);
      if (AppState.canvas.dragState == 0) {
        AppState.canvas.dragState = 1;
      }
      lastX = actionX;
      lastY = actionY;
    }
  }

  private static Clickable findHitTarget(WidgetGroup combo, int hitX, int hitY) {
    Object obj;
    Clickable hit = null;
    // Scanning from the last element, returns the first visible Clickable whose bounds hold the
    // point.
    for (int i = combo.size() - 1; i > -1; i--) {
      if ((obj = combo.elementAt(i)) instanceof Clickable) {
        if (((WidgetGroup) obj).visible && Layout.contains(((Clickable) obj).bounds, hitX, hitY)) {
          hit = (Clickable) obj;
          break;
        }
      }
    }
    return hit;
  }

  private HitResult findHitPath(WidgetGroup combo, int hitX, int hitY) {
    Object obj;
    HitResult hit = null;
    for (int i = combo.size() - 1; i > -1; i--) {
      if ((obj = combo.elementAt(i)) instanceof CompositeNode && ((WidgetGroup) obj).visible) {
        // A visible composite is searched recursively; a miss inside it gives null and the scan
        // goes on with earlier elements.
        hit = findHitPath(((CompositeNode) obj), hitX, hitY);
      } else if (obj instanceof Cell && Layout.contains((Cell) obj, hitX, hitY)) {
        hit = new HitResult(this, (Cell) obj, (CompositeNode) combo);
      } else if (obj instanceof Frame && Layout.contains(((Frame) obj).primary, hitX, hitY)) {
        hit = new HitResult(this, (Cell) obj, (CompositeNode) combo);
      }
      if (hit != null) {
        break;
      }
    }
    return hit;
  }
}
