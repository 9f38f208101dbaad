/*
 * Exercises the plug-ins used by /plugins.xml: RMS record stores, Sound from the jar and over
 * HTTP, and StringUtils. It also covers loading a scene over HTTP through a redirect, and
 * CommandMenus staying unregistered on the default phone. A local HTTP server on a free port
 * serves the test resources and the redirects, and its base address is written into the scripts.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.OutputStream;
import java.net.InetSocketAddress;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

public class PluginsTest {

  private static HttpServer server;
  private static String base;

  @BeforeClass
  public static void start() throws Exception {
    // Port 0 lets the system choose a free port; the real port is read after start to build base.
    server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
    server.createContext("/", new HttpHandler() {
      public void handle(HttpExchange exchange) throws java.io.IOException {
        String path = exchange.getRequestURI().getPath();
        byte[] body = new byte[0];
        // A path under /moved/ answers 302 with Location set to the same path without /moved, so
        // /moved/beep.wav sends the client to /beep.wav; the length -1 sends no body.
        if (path.startsWith("/moved/")) {
          exchange.getResponseHeaders().add("Location", path.substring("/moved".length()));
          exchange.sendResponseHeaders(302, -1);
          exchange.close();
          return;
        }
        // Any other path is read from the test classpath, and a missing resource answers 404 with
        // an empty body.
        java.io.InputStream in = PluginsTest.class.getResourceAsStream(path);
        if (in != null) {
          java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
          for (int b; (b = in.read()) >= 0;) out.write(b);
          body = out.toByteArray();
        }
        exchange.sendResponseHeaders(in == null ? 404 : 200, body.length);
        OutputStream out = exchange.getResponseBody();
        out.write(body);
        out.close();
      }
    });
    server.start();
    base = "http://127.0.0.1:" + server.getAddress().getPort();
    // Phone.start runs only once in a JVM, so if another class has already started the MIDlet,
    // /plugins.xml opens on that one.
    Phone.start();
    Phone.run("gs.xX('/plugins.xml');");
  }

  @AfterClass
  public static void stop() {
    server.stop(0);
  }

  /**
   * Reads a private field of a plug-in by reflection, such as its player or its volumeLevel.
   */
  private static Object field(Object plugin, String name) throws Exception {
    java.lang.reflect.Field f = plugin.getClass().getDeclaredField(name);
    f.setAccessible(true);
    return f.get(plugin);
  }

  @Test
  public void rmsStoresAndReadsRecordsBackIntoThePage() throws Exception {
    // Stores a string, an int and a boolean in prefs; the next script reads them back in the same
    // order into a.QV, b.QV and c.qf.
    Phone.run("RMS.open('prefs'); RMS.storeUTF('prefs','Ann'); RMS.storeInt('prefs',42); RMS.storeBoolean('prefs',false);"
        + " RMS.flush('prefs'); RMS.close('prefs');");
    Phone.run("RMS.open('prefs'); RMS.readUTF('prefs','a.QV'); RMS.readInt('prefs','b.QV'); RMS.readBoolean('prefs','c.qf');"
        + " RMS.get('prefs'); RMS.close('prefs');");
    assertEquals("Ann", Phone.get("a", "QV"));
    assertEquals("42", Phone.get("b", "QV"));
    assertEquals(Boolean.FALSE, Phone.get("c", "qf"));
    // log gets one and two, then three after a get; reading three targets then puts three in c.QV,
    // after the first two records.
    Phone.run("RMS.open('log'); RMS.storeUTF('log','one','two'); RMS.flush('log'); RMS.get('log'); RMS.storeUTF('log','three'); RMS.flush('log');"
        + " RMS.readUTF('log','a.QV','b.QV','c.QV'); RMS.get('log'); RMS.close('log'); RMS.delete('log');");
    assertEquals("records stored after a get follow the others", "three", Phone.get("c", "QV"));
  }

  @Test
  public void rmsIgnoresReadsOfStoresNotOpenAndDeletesOfMissingOnes() throws Exception {
    // Reads from a store that was never opened and a delete of an unknown store are expected to
    // leave b.QV as it was.
    Phone.run("b.QV='kept'; RMS.readUTF('closed','b.QV'); RMS.get('closed'); RMS.delete('ghost');");
    assertEquals("kept", Phone.get("b", "QV"));
    // A store that is deleted and then opened again has no records, so the read leaves b.QV
    // unchanged.
    Phone.run("RMS.open('other'); RMS.storeUTF('other','x'); RMS.flush('other'); RMS.close('other'); RMS.delete('other');"
        + " RMS.open('other'); RMS.readUTF('other','b.QV'); RMS.get('other');");
    assertEquals("a deleted store comes back empty", "kept", Phone.get("b", "QV"));
  }

  @Test
  public void soundPlaysFromTheJarAndOverHttpAndStops() throws Exception {
    Plugin sound = AppState.itemFactory.getComponent("Sound");
    Phone.run("Sound.volume(40); Sound.play('/beep.wav');");
    assertNotNull(field(sound, "player"));
    assertEquals(new Integer(40), field(sound, "volumeLevel"));
    // The player must be created again from the HTTP uri, which the server redirects to /beep.wav.
    Phone.run("Sound.stop(); Sound.play('" + base + "/moved/beep.wav');");
    assertNotNull(field(sound, "player"));
    Phone.run("Sound.stop();");
    assertNull(field(sound, "player"));
    // Phone.errors captures the error stream, where playing /beep.ogg is expected to report Sound
    // Problem.
    String errors = Phone.errors("Sound.play('/beep.ogg');");
    assertTrue(errors, errors.indexOf("Sound Problem") >= 0);
  }

  @Test
  public void stringUtilsWorkOnStringsAndReportsAMistake() throws Exception {
    // substring takes indices 2 up to 4, with the end excluded, so abcdef gives cd.
    Phone.run("a.QV=StringUtils.substring('abcdef',2,4); b.QV=StringUtils.um('abcdef','d'); c.QV=StringUtils.trim('  x ');");
    assertEquals("cd", Phone.get("a", "QV"));
    assertEquals("3", Phone.get("b", "QV"));
    assertEquals("x", Phone.get("c", "QV"));
    // A text that is not a number is expected to be reported on the error stream carrying
    // -2-7-StringUtils.
    String errors = Phone.errors("a.QV=StringUtils.toInt('seven');");
    assertTrue(errors, errors.indexOf("-2-7-StringUtils") >= 0);
  }

  @Test
  public void scenesLoadOverHttpFollowingARedirect() throws Exception {
    Phone.run("gs.xX('" + base + "/moved/simple.xml');");
    // The page keeps the uri as the script gave it, /moved/ included, although the server sent the
    // content from /simple.xml.
    assertEquals(base + "/moved/simple.xml", AppState.currentPage.uri);
    assertEquals("first", Phone.get("b", "QV"));
    // Going back leaves /plugins.xml shown for the tests that follow.
    Phone.run("gs.jc();");
  }

  @Test
  public void commandMenusAreOnlyRegisteredOnABlackBerry() throws Exception {
    // On the default phone the CommandMenus plug-in is expected to be unsupported, and only
    // supported plug-ins are registered.
    assertNull(AppState.itemFactory.getComponent("CommandMenus"));
  }
}
