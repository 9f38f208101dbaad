/*
 * Adds one integer property, key "sX", parsed from hex through Long so "ffffffff" fits before the
 * int cast and becomes -1; it reads back as lowercase hex, so "00ff00" returns "ff00".
 */
package unnamed;

public abstract class HexNode extends Widget {

  public int outlineColor = -9999;

  public void setProperty(String key, String value) {
    if (key.equals("sX"))
      outlineColor = (int) Long.parseLong(value, 16);
    else
      super.setProperty(key, value);
  }

  public Object getProperty(String key) {
    Object obj = null;
    if (key.equals("sX"))
      obj = Integer.toHexString(outlineColor);
    else
      obj = super.getProperty(key);
    return obj;
  }
}
