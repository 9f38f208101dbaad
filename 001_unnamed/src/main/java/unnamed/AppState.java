/*
 * Holds the application's global state in static fields and keeps a stack of pages. push and pop
 * work on the top of the stack, removeByName and findPage search it, and paintAll draws every page
 * from bottom to top. log prints messages tagged with the current page's uri. shutdown tears the
 * state down in a fixed order, then builds a settings table and passes it, with the saved browser,
 * to a manager whose showAtEnd is called.
 */
package unnamed;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Graphics;

import net.talneza.engine.app.Browser;
import net.talneza.engine.app.VservManager;

public final class AppState {

  /**
   * Sent in the User-Agent header of every request made by Utils.openWithRedirects.
   */
  public static String status = "OPEN";

  /**
   * Page stack whose last element is the top; it is set to null by shutdown, so no page method may
   * run afterwards.
   */
  private static Vector pages = new Vector();
  public static boolean loggingEnabled = true;
  public static ScriptBridge scriptBridge = null;
  public static NetworkClient networkClient = null;
  public static ComponentRegistry itemFactory = null;

  public static Browser browser;
  public static Display display;
  public static MainCanvas canvas = null;

  public static ActionItem currentPage = null;
  public static int designWidth = 0, designHeight = 0, screenWidth = 0, screenHeight = 0, clickCount = 0, keyCount = 0;
  public static long startMillis = 0L;

  public static String lastError = null, lastUrl = null, lastData = null;

  public static int logLevel = 1;
  /**
   * Utils.resolveRemote fetches text through networkClient only while this equals 2.
   */
  public static int loadState = 1;
  public static String encoding = "UTF-8";
  /**
   * Receives the "name.property=expr;" entries appended by Utils.bindExpression.
   */
  public static String logBuffer = "";
  static Hashtable configHashTable;

  public static void log(int priority, int code, String message, boolean withPageName) {
    // Prints when priority is at most logLevel, so with the default level 1 only priority 1 prints
    // unless forced; the flag also adds "ERROR-" and switches to System.err. Example: log(2, 1,
    // "x", true) with no current page prints "ERROR-(AppDef)-2-1-x".
    if (AppState.logLevel >= priority || withPageName) { // force log
      String value = ((withPageName ? "ERROR-" : "") + "(" +
          (AppState.currentPage != null ? AppState.currentPage.uri : "AppDef") + ")-" + priority + "-" + code + "-" + message);
      (withPageName ? System.err : System.out).println(value);
    }
  }

  public static synchronized WidgetGroup loadTree(String uri) {
    WidgetGroup tree = null;
    // A null or empty uri returns null without loading anything.
    if ((uri != null) && !uri.equals("")) {
      tree = new SceneLoader().loadScene(uri);
    }
    return tree;
  }

  /* Обработка страниц приложения */
  public static void push(ActionItem item) {
    pages.addElement(item);
  }

  public static ActionItem pop() {
    ActionItem item = null;
    // lastElement throws NoSuchElementException on an empty stack, so callers check hasPages
    // first; removeElement drops the first equal element.
    item = (ActionItem) pages.lastElement();
    pages.removeElement(item);
    return item;
  }

  public static boolean hasPages() {
    return !pages.isEmpty();
  }

  public static void clearPages() {
    pages.removeAllElements();
  }

  public static void discardTop() {
    pages.removeElement(pages.lastElement());
  }

  public static void removeByName(String uri) {
    for (Enumeration e = pages.elements(); e.hasMoreElements(); ) {
      ActionItem page = (ActionItem) e.nextElement();
      // Matches on either uri or name and removes only the first match; returning at once stops
      // iteration over the Vector it just changed.
      if (page.uri.equals(uri) || page.name.equals(uri)) {
        pages.removeElement(page);
        return;
      }
    }
  }

  public static ActionItem findPage(String uri) {
    ActionItem found = null;
    // Each unmatched pass resets found to null, so the result is the first page whose uri matches,
    // or null.
    for (Enumeration e = pages.elements(); e.hasMoreElements() && (found == null); found = null) {
      found = (ActionItem) e.nextElement();
      if (found.uri.equals(uri)) return found;
    }
    return found;
  }

  public static void paintAll(Graphics g) {
    for (Enumeration e = pages.elements(); e.hasMoreElements(); ) {
      WidgetGroup page = (WidgetGroup) e.nextElement();
      // Hidden pages first get paintClipped with the design and screen sizes; paint then runs for
      // every page.
      if (!page.isVisible()) page.paintClipped(g, AppState.designWidth, AppState.designHeight,
          AppState.screenWidth, AppState.screenHeight);
      page.paint(g);
    }
  }

  public static void shutdown() {
    // Pages are cleared before the field is set to null, and the browser is kept in temp before
    // its field is cleared so the manager still receives it.
    AppState.clearPages();
    FontCache.reset(); ImageCache.reset(); SoundCache.releaseAll();
    TouchHandler.reset();
    AppState.canvas = null;
    AppState.scriptBridge = null; AppState.itemFactory = null; AppState.pages = null;
    AppState.currentPage = null;
    Browser temp = AppState.browser;
    AppState.browser = null;

  	configHashTable = new Hashtable();

  					  configHashTable.put("cache",  "YOUR_ZONE_ID");
  				          configHashTable.put("staticAdOnlyOnFailure", "false");
  					  configHashTable.put("viewMandatory", "false");
  					  configHashTable.put("zoneId", "YOUR_ZONE_ID");
  					  configHashTable.put("staticAdResource", "Your_Resource_Name.Extention");
  					  configHashTable.put("supportedScreens", "352x288|300x250|216x162|168x126|120x90"); 

  					  configHashTable.put("staticAdTemplate","staticAd_end.txt");
  					  configHashTable.put("staticAdPosition", "0");
  					  configHashTable.put("showAds","true");

  					  configHashTable.put("adTitle", "Acme Sponsor");
  					  configHashTable.put("fetchDataMessage", "one moment");


  	VservManager manager = new VservManager(temp, configHashTable);
    manager.showAtEnd();
  }
}
