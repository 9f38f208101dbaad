/*
 * ActionItem with one extra integer property, key "Qw", defaulting to 1000; it is read back as an
 * Integer, and all other keys pass to ActionItem.
 */
package unnamed;

public final class LimitedItem extends ActionItem {

  public int limit = 1000;

  public LimitedItem(String s) {
    super(s);
  }

  public final void setProperty(String key, String value) {
    if (key.equals("Qw"))
      limit = Integer.parseInt(value);
    else
      super.setProperty(key, value);
  }

  public final Object getProperty(String key) {
    Object obj = null;
    if (key.equals("Qw"))
      obj = new Integer(limit);
    else
      obj = super.getProperty(key);
    return obj;
  }

}
