/*
 * Both methods connect through Utils.openConnection to AppState.lastUrl as it stands when the
 * method is called.
 */
package unnamed;

import java.io.InputStream;

import javax.microedition.io.HttpConnection;

/**
 * Fetches AppState.lastUrl over http.
 */
public final class NetworkClient {

  public final String fetchText() throws Exception {
    HttpConnection conn = Utils.openConnection(AppState.lastUrl);
    try {
      return Utils.readStream(conn.openInputStream());
    } finally {
      conn.close();
    }
  }

  public final InputStream openStream() throws Exception {
    // Nothing is closed here; the caller is left to close the stream.
    return Utils.openConnection(AppState.lastUrl).openInputStream();
  }
}
