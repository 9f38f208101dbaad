package unnamed;

/**
 * The entries of the app definition (/AppDef.xml):
 * <pre>
 * &lt;view width="240" height="320"/&gt;   the size the scenes were designed for
 * &lt;plugin&gt;net.talneza.plugins.RMS&lt;/plugin&gt;   a plug-in to register
 * &lt;font name="Bitmap" images="/a.png,/b.png,/c.png,/d.png,/e.png"/&gt;   a bitmap font
 * &lt;page&gt;/main.xml&lt;/page&gt;   the first page
 * </pre>
 */
public final class EntryMap {

  /**
   * The font name is "Bitmap" unless the entry names another.
   */
  public static void setAttributes(String key, Attributes attrs) {
    String name = "Bitmap";
    String[] images = null;
    for (int i = 0; i < attrs.size(); i++) {
      if (attrs.keyAt(i).equals("width")) {
        // A value that is not a number throws NumberFormatException.
        AppState.designWidth = Integer.parseInt(attrs.valueAt(i));
      } else if (attrs.keyAt(i).equals("height")) {
        AppState.designHeight = Integer.parseInt(attrs.valueAt(i));
      } else if (attrs.keyAt(i).equals("name")) {
        name = attrs.valueAt(i);
      } else if (attrs.keyAt(i).equals("images")) {
        // "/a.png, /b.png" gives "/a.png" and "/b.png". The spaces are trimmed.
        Tokenizer list = new Tokenizer(attrs.valueAt(i), ",");
        images = new String[list.countTokens()];
        for (int j = 0; j < images.length; j++) {
          images[j] = list.nextToken().trim();
        }
      }
    }
    // Width and height are taken from any entry. Only a font entry that has images registers a
    // font.
    if (key.equals("font") && images != null) {
      FontCache.putBitmapFont(name, images);
    }
  }

  public static void setType(String key, String value) {
    value = value.trim();
    // A blank entry is ignored.
    if (value.length() == 0) {
      return;
    }
    if (key.equals("plugin")) {
      AppState.itemFactory.register(value);
    } else if (key.equals("page")) {
      // The page is opened at once, while the definition is read.
      DefaultComponents.open(value);
    }
  }
}
