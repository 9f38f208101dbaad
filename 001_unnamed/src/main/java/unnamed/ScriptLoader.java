package unnamed;

import java.io.IOException;
import java.io.InputStream;

import javax.microedition.io.Connection;
import javax.microedition.io.HttpConnection;

/**
 * Loads a resource, over http or from the jar, through the parser and
 * stores its entries in the EntryMap.
 */
public final class ScriptLoader implements PropertyHandler {
  /**
   * The actual local copy of the resource kept.
   */
  public EntryMap content = new EntryMap ();

  /**
   * The resource location, an http URL or a resource path.
   */
  private String location = null;

  /**
   * The last key given to <code> setAttributes </code>, used by <code> load </code>.
   */
  private String key = null;

  /**
   * Construct a new loader.
   */
  public ScriptLoader (String aLocation) {
    location = aLocation;
  }


  public final void load () {
    Connection conn = null;
    InputStream in = null;

    StreamParser parser = null;

    try {
      // The "http" prefix also covers "https"; any other location is read as a resource from the
      // jar.
      if (location.startsWith ("http")) {
        HttpConnection http = Utils.openConnection (location);
        conn = http;
        in = http.openInputStream ();
      } else in = getClass (). getResourceAsStream (location);

      (parser = new StreamParser ()). parse (in, AppState.encoding, this);
    } catch (Exception allThrowable) {
      // All failures, parsing included, are logged with the same code and not rethrown.
      AppState.log (0, 25, "", true);
    } finally {
      // The connection is closed before the stream. A close failure on the connection skips
      // closing the stream.
      try {
        if (conn != null)
          conn.close ();
        if (in != null)
          in.close ();
      } catch (IOException iOException) {
      }
    }
  }


  /**
   * Set the value for the current key in the map.
   *
   * @param value the value to set for the corresponding key
   */
  public final void load (String value) {
    // The value is stored under the key from the last setAttributes call; before any such call the
    // key is null.
    EntryMap.setType (key, value);
  }


  public final void remove (String msg) {
    // notices from the parser are ignored
  }


  /**
   * Set the Attributes object for a key in the map and remember the key.
   * When <code> attrs </code> is null an empty Attributes object is stored.
   *
   * @param aKey the key to set in the map.
   * @param attrs the attribute collection for the key, may be null.
   */
  public final void setAttributes (String aKey, Attributes attrs) {
    key = aKey;
    // A null attribute set is stored as a new empty Attributes, so every key seen gets an entry.
    EntryMap.setAttributes (key, attrs == null ? new Attributes () : attrs);
  }
}
