package unnamed;

import java.util.Vector;

/**
 * The system object "gs" that page scripts call:
 * <pre>
 * gs.MP()         repaint the screen (after a menu command or a scroll)
 * gs.V0()         repaint the screen (after a scrolling area reset its steppers)
 * gs.xX('/p.xml') open a page: a page that is open already is brought back, else it is loaded
 * gs.jc()         go back to the page below; the first page stays
 * gs.ct()         leave the program
 * gs.eT('name')   edit the text of the named text item in a form
 * </pre>
 * xX, jc and ct end the script that calls them and run after it.
 */
public final class DefaultComponents implements Plugin {

  public static Plugin create() {
    return new DefaultComponents();
  }

  public final String getName() {
    return "gs";
  }

  public final boolean isSupported() {
    return true;
  }

  /**
   * Always returns null. A method name it does not know is only logged and otherwise ignored.
   */
  public final Object invoke(final String method, final Vector args) {
    if (method.equals("MP") || method.equals("V0")) {
      AppState.canvas.repaint();
    } else if (method.equals("xX") || method.equals("jc") || method.equals("ct")) {
      // Deferred with callSerially so the calling script has ended before the script store is
      // reloaded and the page stack changes.
      AppState.display.callSerially(new Runnable() {
        public void run() {
          change(method, args);
        }
      });
    } else if (method.equals("eT")) {
      // The first argument names a child of the current page, and that child must be a
      // BaseComponent.
      AppState.browser.showScreen((BaseComponent) AppState.currentPage.findChild((String) args.firstElement()));
    } else {
      AppState.log(2, 7, "gs." + method, true);
    }
    return null;
  }

  // the calling script has ended: the store takes scripts again, over the
  // same program (null), for the scripts of the page that is left
  private static void change(String method, Vector args) {
    AppState.scriptBridge.loadProgram(null, false);
    if (method.equals("xX")) {
      open((String) args.firstElement());
    } else if (method.equals("jc")) {
      back();
    } else {
      // Stop the page first, then dispose the plug-ins, then end the program.
      AppState.currentPage.stop();
      AppState.itemFactory.dispose();
      AppState.shutdown();
    }
  }

  /** Shows the page of a scene, loading it unless it is open already. */
  public static void open(String uri) {
    // A page that is already open is taken out of the stack and pushed again, so it is listed only
    // once and sits on top.
    ActionItem page = AppState.findPage(uri);
    boolean loaded = (page == null);
    if (loaded) {
      WidgetGroup tree = AppState.loadTree(uri);
      // This also catches a null tree. The page shown stays and stays running.
      if (!(tree instanceof ActionItem)) {
        AppState.log(1, 24, uri, true);
        return;
      }
      page = (ActionItem) tree;
      page.uri = uri;
    } else {
      AppState.removeByName(uri);
    }
    // On the first page no page is current yet.
    if (AppState.currentPage != null) {
      AppState.currentPage.stop();
    }
    AppState.push(page);
    show(page, loaded);
  }

  private static void back() {
    // When popping leaves the stack empty, the page is pushed back, so the first page is never
    // closed.
    ActionItem top = AppState.pop();
    if (!AppState.hasPages()) {
      AppState.push(top);
      return;
    }
    // Popping and pushing again only reads the page below the top.
    ActionItem below = AppState.pop();
    AppState.push(below);
    top.stop();
    top.dispose();
    // A page brought back is not initialised again. Only its start script runs.
    show(below, false);
  }

  // the page's program (its TW text) is loaded first, then its scripts run
  private static void show(ActionItem page, boolean loaded) {
    AppState.currentPage = page;
    // A page without a label loads an empty program, not null, so the program before it is not
    // taken back.
    AppState.scriptBridge.loadProgram(page.label == null ? "" : page.label, false);
    if (loaded) {
      page.init();
    }
    // The buffer is emptied before it runs. Text the run adds waits for the next show.
    if (AppState.logBuffer.length() > 0) {
      String bindings = AppState.logBuffer;
      AppState.logBuffer = "";
      AppState.scriptBridge.runScript(bindings, false);
    }
    page.start();
    AppState.itemFactory.start();
    AppState.canvas.repaint();
  }
}
