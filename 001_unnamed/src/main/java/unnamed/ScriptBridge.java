package unnamed;

import java.util.Enumeration;
import java.util.Vector;

/**
 * Gate through which scripts send events, read properties and invoke
 * methods on the objects of the current page.
 */
public final class ScriptBridge {
  /**
   * The runner that runs the scripts set by pages.
   */
  public Settings runner = null;

  /**
   * Create an instance of the interface object for the runner.
   *
   * @param aRunner the runner of the pages' scripts.
   */
  public ScriptBridge (Settings aRunner) {
    runner = aRunner;
  }


  /**
   * Pass a script from the page to the runner.
   *
   * @param script the script to run.
   * @param isPartialScript the boolean flag handed to the runner.
   */
  public final void runScript (String script, boolean isPartialScript) {
    runner.run (script, isPartialScript);
  }


  /**
   * Load a page's program into the runner.
   *
   * @param program the program to load.
   * @param isPartialScript the boolean flag handed to the runner.
   */
  public final void loadProgram (String program, boolean isPartialScript) {
    runner.load (program, isPartialScript);
  }


  /**
   * <b> Block while the Browser's Canvas is not ready. </b> Every method
   * here waits for the application's viewport to initialize first.
   */
  private static void waitForReady () {
    // There is no timeout: the thread polls every 100 ms until the canvas is ready. An interrupt
    // is swallowed and polling goes on.
    while (!AppState.canvas. isReady ()) {
      try {
        Thread.sleep (100);
      } catch (InterruptedException ie) {
      }
    }
  }


  /**
   * Send an event to every object registered under the target name.
   *
   * @param target the name of the objects to send the event to.
   * @param property the property to set on each object.
   * @param value the value for the property.
   */
  public final void sendEvent (String target, String property, String value) {
    waitForReady ();

    Vector listeners = null;

    // Every object found under the name gets the property; a missing target is only logged.
    if ((listeners = AppState.currentPage. findAll (target)) == null
        || listeners.isEmpty ())
      AppState.log (2, 6, target, true);
    else {
      Object listener = null;
      // Null entries are skipped; every other entry must be a ScriptHost.
      for (Enumeration e = listeners.elements (); e.hasMoreElements ();)
        if ((listener = e.nextElement ()) != null)
          ((ScriptHost)listener). setProperty (property, value);
    }
  }


  /**
   * Retrieve a property on the given <code> target</code> object.
   *
   * @param target the target reference to query.
   * @param property the identifier to retrieve from the target reference.
   * @return the property requested
   */
  public final Object getProperty (String target, String property) {
    waitForReady ();

    Object result = null;
    Object tmp = null;

    if ((tmp = AppState.currentPage. findChild (target)) != null)
      result = ((ScriptHost)tmp). getProperty (property);
    else AppState.log (2, 6, target, true);

    return result;
  }


  /**
   * Invoke the corresponding method to the <code>target</code> and
   * <code>method</code> arguments.
   *
   * @param target the target object to query. It can be both a literal
   * and a simple identifier.
   * @param method the method to invoke on the <code>target</code> reference.
   * @param args the list of arguments to pass to the method. May be null
   * if no arguments are expected.
   * @return the returned value from the method, if any.
   */
  public final Object invokeMethod (String target, String method,
      Vector args) {
    waitForReady ();

    Object result = null;
    Vector listeners = null;

    // A component from the item factory takes precedence over page objects of the same name.
    if (AppState.itemFactory. getComponent (target) != null) {
      // trying to invoke a method on existing object
      AppState.log (3, 7, target + '.' + method, false);
      // A failing component call is logged and the method returns null.
      try {
        return AppState.itemFactory. getComponent (target). invoke (method, args);
      } catch (Exception e) {
        // in case the method is not supported or an internal exception occured
        AppState.log (2, 7, target, true);
      }
    } else if ((listeners = AppState.currentPage. findAll (target)) == null
        || listeners.isEmpty ()) {
      AppState.log (2, 6, target, true);
    } else {
      Object listener = null;
      for (Enumeration e = listeners.elements (); e.hasMoreElements ();) {
        // each listener is invoked in turn, the last result is returned
        AppState.log (3, 3, target + '.' + method, false);
        // Each listener is invoked in turn; only the last listener's result is returned.
        if ((listener = e.nextElement ()) != null)
          result = ((ScriptHost)listener). invokeFunction (method, args);
      }
    }

    return result;
  }
}
