/*
 * Static helpers shared by the widget classes: they map short flag codes to and from Graphics,
 * Font and Widget values, bind "this." and "$(...)" expressions, search widget trees by name, open
 * HTTP connections that follow redirects, read streams and create items from type ids. Several
 * rely on AppState, whose canvas, networkClient, itemFactory, loadState and logBuffer must be set
 * before the matching helper runs.
 */
package unnamed;

import java.io.IOException;
import java.io.InputStream;
import java.util.Enumeration;
import java.util.Vector;

import javax.microedition.io.Connector;
import javax.microedition.io.HttpConnection;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

public final class Utils {

  /**
   * Cleared by the first openConnection call, so the full-screen toggle happens once, inside
   * finally, even when opening fails.
   */
  public static boolean fullScreenPending = true;

  public static String resolveRemote(String s) {
    try {
      // Remote text is fetched only in load state 2; any exception is logged as forced code 18 and
      // the argument comes back unchanged, as in every other state.
      if (AppState.loadState == 2) {
        return AppState.networkClient.fetchText();
      }
    } catch (Exception e) {
      AppState.log(1, 18, "", true);
    }
    return s;
  }

  public static String bindThis(String componentName, String expr) {
    if (expr.indexOf("this.") > -1) {
      // Tokenizer.replace receives "this." and the component name followed by a dot; an empty name
      // leaves expr as it is and logs code 19.
      if (!componentName.equals("")) expr = Tokenizer.replace(expr, "this.", componentName + ".");
      else AppState.log(1, 19, "", true);
    }
    return expr;
  }

  public static boolean bindExpression(String componentName, String property, String expr) {
    boolean b = true;
    if (expr.startsWith("$(")) {
      if (!componentName.equals("")) {
        // Takes the text between the first '(' and the last ')', so a ')' must follow. Example:
        // name "lbl", property "text", expr "$(this.v)" appends "lbl.text=", the bound inner text
        // and ';' to logBuffer.
        String inner = expr.substring(expr.indexOf('(') + 1, expr.lastIndexOf(')')); // раскрываем
        inner = Utils.bindThis(componentName, inner);
        AppState.logBuffer += componentName + '.' + property + "=" + inner + ';';
      } else AppState.log(1, 20, "", true);
      // Every "$(" value returns false, even when the name was empty and nothing was recorded;
      // other values return true.
      b = false;
    }
    return b;
  }

  private static String joinFlags(String s, String other) {
    // Joins codes with '|'; an empty first part gives just the other code.
    return s.equals("") ? other : (s + '|' + other);
  }

  public static void readAlignment(Widget p, String flags) {
    int i = Graphics.LEFT;
    int j = Graphics.TOP;
    // indexOf lets codes sit anywhere in the string; "bg" wins over "cH", "vk" over "OY", and no
    // match keeps TOP or LEFT.
    if (flags.indexOf("bg") >= 0) {
      j = Graphics.VCENTER;
    } else if (flags.indexOf("cH") >= 0) {
      j = Graphics.BOTTOM;
    }
    if (flags.indexOf("vk") >= 0) {
      i = Graphics.HCENTER;
    } else if (flags.indexOf("OY") >= 0) {
      i = Graphics.RIGHT;
    }
    p.alignment = i | j;
  }

  public static String writeAlignment(Widget p) {
    String str = "";
    int i = p.alignment;
    // The vertical code comes first, then the horizontal one; VCENTER|HCENTER writes "bg|vk", and
    // the default TOP|LEFT writes "XB|rk", codes readAlignment does not test but which read back
    // as the same defaults.
    if ((i & Graphics.TOP) != 0) {
      str = "XB";
    } else if ((i & Graphics.VCENTER) != 0) {
      str = "bg";
    } else if ((i & Graphics.BOTTOM) != 0) {
      str = "cH";
    }
    if ((i & Graphics.LEFT) != 0) {
      str = joinFlags(str, "rk");
    } else if ((i & Graphics.HCENTER) != 0) {
      str = joinFlags(str, "vk");
    } else if ((i & Graphics.RIGHT) != 0) {
      str = joinFlags(str, "OY");
    }
    return str;
  }

  public static void readFontFace(BaseComponent p, String flag) {
    if (flag.equals("zr")) {
      p.setFontFace(Font.FACE_SYSTEM);
    } else if (flag.equals("DZ")) {
      p.setFontFace(Font.FACE_MONOSPACE);
    } else if (flag.equals("BG")) {
      p.setFontFace(Font.FACE_PROPORTIONAL);
    } else if (flag.equals("ZR")) {
      // Face value 128 has its own code and maps back in writeFontFace; an unknown code leaves the
      // face unchanged.
      p.setFontFace(128);
    }
  }

  public static String writeFontFace(BaseComponent p) {
    String str = "";
    if (p.getFontFace() == Font.FACE_SYSTEM) {
      str = "zr";
    } else if (p.getFontFace() == Font.FACE_MONOSPACE) {
      str = "DZ";
    } else if (p.getFontFace() == Font.FACE_PROPORTIONAL) {
      str = "BG";
    } else if (p.getFontFace() == 128) {
      str = "ZR";
    }
    return str;
  }

  public static void readFontStyle(BaseComponent item, String flags) {
    // Starts plain and ORs each style found; "PJ|bq" gives STYLE_BOLD|STYLE_ITALIC, which is 3.
    int i = 0;
    if (flags.indexOf("PJ") >= 0) i = Font.STYLE_BOLD;
    if (flags.indexOf("bq") >= 0) i |= Font.STYLE_ITALIC;
    if (flags.indexOf("Xe") >= 0) i |= Font.STYLE_UNDERLINED;
    item.setFontStyle(i);
  }

  public static String writeFontStyle(BaseComponent item) {
    String str = "";
    if ((item.getFontStyle() & Font.STYLE_BOLD) != 0) str = joinFlags(str, "PJ");
    if ((item.getFontStyle() & Font.STYLE_ITALIC) != 0) str = joinFlags(str, "bq");
    if ((item.getFontStyle() & Font.STYLE_UNDERLINED) != 0) str = joinFlags(str, "Xe");
    return str;
  }

  public static void readFontSize(BaseComponent item, String flag) {
    if (flag.equals("mS")) {
      item.setFontSize(Font.SIZE_SMALL);
    } else if (flag.equals("F9")) {
      item.setFontSize(Font.SIZE_MEDIUM);
    } else {
      item.setFontSize(Font.SIZE_LARGE);
    }
  }

  public static String writeFontSize(BaseComponent item) {
    String str = "";
    if (item.getFontSize() == Font.SIZE_SMALL) {
      str = "mS";
    } else if (item.getFontSize() == Font.SIZE_MEDIUM) {
      str = "F9";
    } else if (item.getFontSize() == Font.SIZE_LARGE) {
      str = "sl";
    }
    return str;
  }

  public static void readSizeMode(Widget p, String s) {
    // '-' becomes '|', so "Ru-X2" and "Ru|X2" both give 3; the pair order must match, and other
    // strings leave sizeMode unchanged.
    s = s.replace('-', '|');
    if (s.equals(Utils.joinFlags("Ru", "X2"))) {
      p.sizeMode = 3;
    } else if (s.equals(Utils.joinFlags("Ru", "GF"))) {
      p.sizeMode = 9;
    } else if (s.equals(Utils.joinFlags("lf", "X2"))) {
      p.sizeMode = 6;
    } else if (s.equals(Utils.joinFlags("lf", "GF"))) {
      p.sizeMode = 12;
    }
  }

  public static String writeSizeMode(Widget p) {
    String str = "";
    if (p.sizeMode == 3) {
      str = Utils.joinFlags("Ru", "X2");
    } else if (p.sizeMode == 9) {
      str = Utils.joinFlags("Ru", "GF");
    } else if (p.sizeMode == 6) {
      str = Utils.joinFlags("lf", "X2");
    } else if (p.sizeMode == 12) {
      str = Utils.joinFlags("lf", "GF");
    }
    return str;
  }

  public static void readPosFlags(Widget p, String flags) {
    // Defaults are 4 and 8; "x0" or "ew" replace the first, "fK" or "JP" the second, so "x0|JP"
    // gives 0x21. "FX" and "BA" from writePosFlags are not tested and read back as the defaults.
    int i = 4;
    int j = 8;
    if (flags.indexOf("x0") >= 0) {
      i = 1;
    } else if (flags.indexOf("ew") >= 0) {
      i = 0x10;
    }
    if (flags.indexOf("fK") >= 0) {
      j = 2;
    } else if (flags.indexOf("JP") >= 0) {
      j = 0x20;
    }
    p.positionFlags = i | j;
  }

  public static String writePosFlags(Widget p) {
    String str = "";
    int i = p.positionFlags;
    if ((i & 0x4) != 0) {
      str = "FX";
    } else if ((i & 0x1) != 0) {
      str = "x0";
    } else if ((i & 0x10) != 0) {
      str = "ew";
    }
    if ((i & 0x8) != 0) {
      str = joinFlags(str, "BA");
    } else if ((i & 0x2) != 0) {
      str = joinFlags(str, "fK");
    } else if ((i & 0x20) != 0) {
      str = joinFlags(str, "JP");
    }
    return str;
  }

  public static void readMode(Stepper s, String value) {
    if (value.equals("Gn")) {
      s.mode = 1;
    } else if (value.equals("rQ")) {
      s.mode = 2;
    } else {
      // Any code other than "Gn" and "rQ", including "F3" from writeMode, selects mode 3.
      s.mode = 3;
    }
  }

  public static String writeMode(Stepper s) {
    String mode = "";
    if (s.mode == 3) {
      mode = "F3";
    } else if (s.mode == 1) {
      mode = "Gn";
    } else if (s.mode == 2) {
      mode = "rQ";
    }
    return mode;
  }

  public static Vector collectByPrefix(WidgetGroup n, String filter) {
    Vector v = new Vector();
    Object obj = null;
    Object o = null;
    for (Enumeration e = n.elements(); e.hasMoreElements(); o = null) {
      obj = e.nextElement();
      // Depth first: each group is tested, then its matching descendants follow it; other
      // ScriptHost items are tested but not searched. An empty filter matches every element of
      // these two kinds.
      if (obj instanceof WidgetGroup) {
        if (((WidgetGroup) obj).name.startsWith(filter)) {
          v.addElement(obj);
        }
        if (!((Vector) (o = collectByPrefix(((WidgetGroup) obj), filter))).isEmpty()) {
          for (Enumeration e1 = ((Vector) o).elements(); e1.hasMoreElements(); ) v.addElement(e1.nextElement());
        }
      } else if ((obj instanceof ScriptHost)) {
        if (((ScriptHost) obj).getName().startsWith(filter)) {
          v.addElement(obj);
        }
      }
    }
    return v;
  }

  public static Object findByName(WidgetGroup p, String name) {
    Object obj = null;
    boolean found = false;
    for (Enumeration e = p.elements(); e.hasMoreElements(); obj = null) {
      obj = e.nextElement();
      if ((obj instanceof WidgetGroup)) {
        if (((WidgetGroup) obj).name.equals(name)) {
          found = true;
        } else {
          // A match inside a child group replaces obj and is returned; a group whose own name
          // matches wins over its descendants, the first match in element order ends the search,
          // and no match gives null.
          if ((obj = findByName(((WidgetGroup) obj), name)) != null) {
            found = true;
          }
        }
      } else if ((obj instanceof ScriptHost)) {
        if (((ScriptHost) obj).getName().equals(name)) {
          found = true;
        }
      }
      if (found) {
        break;
      }
    }
    if (!found) {
      obj = null;
    }
    return obj;
  }

  public static HttpConnection openConnection(String s) throws Exception {
    HttpConnection conn = null;
    try {
      conn = openWithRedirects(s);
    } finally {
      if (fullScreenPending) {
        fullScreenPending = false;
        // Needs AppState.canvas set; full-screen mode is switched off and back on.
        AppState.canvas.setFullScreenMode(false);
        AppState.canvas.setFullScreenMode(true);
      }
    }
    return conn;
  }

  private static HttpConnection openWithRedirects(String s) throws Exception {
    HttpConnection httpconnection = null;
    boolean flag = true;
    for (; flag; ) {
      flag = false;
      // A null URL returns null; a redirect without a Location header also ends here on the next
      // pass, returning the connection closed above.
      if (s == null) {
        break;
      }
      AppState.log(3, 21, s, false);
      httpconnection = (HttpConnection) Connector.open(s);
      httpconnection.setRequestMethod("GET");
      httpconnection.setRequestProperty("User-Agent", "Widget AppState v1.0 - License: " + AppState.status);
      httpconnection.setRequestProperty("Content-Length", "0");
      httpconnection.setRequestProperty("Connection", "close");
      int responseCode = httpconnection.getResponseCode();
      switch (responseCode) {
        case 301:
        case 302:
        case 303:
        case 307:
          s = httpconnection.getHeaderField("Location");
          AppState.log(3, 22, s, false);
          // a relative redirect is resolved against the current host
          if (s != null && s.startsWith("/")) {
            StringBuffer buf = new StringBuffer();
            buf.append("http://");
            buf.append(httpconnection.getHost());
            buf.append(':');
            buf.append(httpconnection.getPort());
            buf.append(s);
            s = buf.toString();
          }
          httpconnection.close();
          flag = true;
          break;

        default:
          s = null;
          // A 200 leaves the loop with the connection open for the caller to close; any other
          // non-redirect code closes it and throws IOException.
          if (responseCode != 200) {
            httpconnection.close();
            throw new IOException();
          }
          break;
      }
    }
    return httpconnection;
  }

  public static String readStream(InputStream inputstream) {
    StringBuffer stringbuffer = new StringBuffer();
    try {
      int i = 0;
      while ((i = inputstream.read()) != -1) {
        // Each byte becomes one char with no charset decoding; an IOException ends reading and
        // returns what was read, and the stream is left open.
        stringbuffer.append((char) i);
      }
    } catch (IOException ignore) {
    }
    return stringbuffer.toString();
  }

  public static ScriptHost createItem(String id, WidgetGroup parent) {
    ScriptHost item = null;
    if (id.equals("Y7")) {
      item = new Frame();
    } else if (id.equals("sL")) {
      item = new BaseComponent();
    } else if (id.equals("Si")) {
      item = new Divider();
    } else if (id.equals("hy")) {
      item = new ActionItem("");
    } else if (id.equals("Hz")) {
      item = new GridCanvas();
    } else if (id.equals("cw")) {
      item = new ImageBox();
    } else if (id.equals("dr")) {
      item = new ClippedImage();
    } else if (id.equals("KI")) {
      item = new TiledBackground2();
    } else if (id.equals("tv")) {
      item = new TiledBackground();
    } else if (id.equals("nI")) {
      item = new ExpandableMenu();
    } else if (id.equals("O5")) {
      item = new LimitedItem("");
    } else if (id.equals("nZ")) {
      item = new SourceNode();
    } else if (id.equals("xI")) {
      item = new Clickable();
    } else if (id.equals("hF")) {
      // Both "hF" and "AW" create a ReferenceItem bound to the given parent.
      item = new ReferenceItem(parent);
    } else if (id.equals("AW")) {
      item = new ReferenceItem(parent);
    } else if (id.equals("OZ")) {
      item = new Panel();
    } else if (id.equals("ad")) {
      item = new ScriptContext();
    } else if (id.equals("BS")) {
      item = new RoundRect();
    } else if (id.equals("Dr")) {
      item = new ArcShape();
    } else if (id.equals("Ca")) {
      item = new Blank();
    } else if (id.equals("JV")) {
      item = new TriangleShape();
    } else if (id.equals("TW") || id.equals("TalneZa")) {
      // these ids create no item
    } else {
      // Unknown ids go to AppState.itemFactory; a null answer is logged as forced code 23 and null
      // is returned.
      ScriptHost item1 = (ScriptHost) AppState.itemFactory.getComponent(id);
      if (item1 == null)
        AppState.log(2, 23, id, true);
      else
        item = item1;
    }
    return item;
  }
}
