/*
 * Pairs a touched widget with its containing composite node, as found by TouchHandler.
 */
package unnamed;

public final class HitResult {
  public Widget target;
  public CompositeNode parent;

  public HitResult(TouchHandler touchHandler, Widget target, CompositeNode parent) {
    this.target = null;
    this.parent = null;
    this.target = target;
    this.parent = parent;
  }
}
