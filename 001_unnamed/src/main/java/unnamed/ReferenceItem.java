/*
 * BaseComponent pointing at a WidgetGroup, set by the constructor and re-pointed by key "QH" to a
 * named child; its current line comes from the target's current page.
 */
package unnamed;

public final class ReferenceItem extends BaseComponent {

  public WidgetGroup target = null;

  public ReferenceItem(WidgetGroup n) {
    target = n;
  }

  private GridCanvas getTarget() {
    return (GridCanvas) target;
  }

  /**
   * Uses the current page's line when that page is a BaseComponent, otherwise returns an empty
   * string; the target must be a GridCanvas.
   */
  public final String currentLine() {
    return (((GridCanvas) target).getCurrentPage() instanceof BaseComponent) ? ((BaseComponent) ((GridCanvas) target)
        .getCurrentPage()).currentLine() : "";
  }

  public final void setProperty(String key, String value) {
    if (key.equals("QH")) {
      // Looks the name up under the present target, so the new target must be a GridCanvas
      // reachable from it.
      target = (GridCanvas) target.findChild(value);
    } else {
      super.setProperty(key, value);
    }
  }

  public final Object getProperty(String key) {
    Object obj = null;
    if (key.equals("QH"))
      obj = getTarget().name;
    else
      obj = super.getProperty(key);
    return obj;
  }
}
