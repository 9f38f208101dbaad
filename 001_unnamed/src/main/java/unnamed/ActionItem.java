/*
 * Binds script text to six lifecycle events and runs it on demand. setProperty stores each script
 * after passing it through Utils.bindThis with this item's name. getProperty and invokeFunction
 * use the same six keys, so one key names both a stored script and the method that runs it. Each
 * lifecycle method runs its script through AppState.scriptBridge with true as the second argument,
 * and does nothing while that script is null. Keys it does not know go to CompositeNode.
 */
package unnamed;

import java.util.Vector;

public class ActionItem extends CompositeNode implements Lifecycle {
  public int weight = 0;
  public String initScript = null;
  public String disposeScript = null;
  public String startScript = null;
  public String stopScript = null;
  public String pauseScript = null;
  public String resumeScript = null;
  public String uri = null;
  public boolean fineGrain = false;
  
  /**
   * The id becomes name, which setProperty later hands to Utils.bindThis for every script.
   */
  public ActionItem( String id ) {
    name = id;
  }
  
  public final void dispose () {
    if ( disposeScript != null ) {
      AppState.scriptBridge.runScript( disposeScript, true );
    }
  }
  
  public final void init () {
    if (initScript != null)
    {
      AppState.scriptBridge.runScript(initScript, true);
    }
  }
  
  public final void stop () {
    if ( stopScript != null ) {
      AppState.scriptBridge.runScript( stopScript, true );
    }
  }
  
  public final void start () {
    if ( startScript != null ) {
      AppState.scriptBridge.runScript( startScript, true );
    }
  }
  
  public final void pause () {
    if (pauseScript != null)
    {
      AppState.scriptBridge.runScript(pauseScript, true);
    }
  }
  
  public final void resume () {
    if ( resumeScript != null ) {
      AppState.scriptBridge.runScript(resumeScript, true);
    }
  }
  
  public void setProperty( String key, String value )
  {
    // bound is computed for every key, but the "D8" and "du" branches read the raw value instead.
    String bound = Utils.bindThis( name, value);
    
    if (key.equals("o6"))
    {
      pauseScript = bound;
    }
    else if (key.equals("R2"))
    {
      startScript = bound;
    }
    else if (key.equals("fG"))
    {
      stopScript = bound;
    }
    else if (key.equals("q5"))
    {
      resumeScript = bound;
    }
    else if (key.equals("K4"))
    {
      initScript = bound;
    }
    else if (key.equals("O2"))
    {
      disposeScript = bound;
    }
    else if (key.equals("D8"))
    {
      // A non-numeric value makes Integer.parseInt throw NumberFormatException and leaves weight
      // unchanged.
      weight = Integer.parseInt(value);
    }
    else if (key.equals("du"))
    {
      // Only the exact, case-sensitive string "true" sets the flag; anything else, such as "TRUE",
      // clears it.
      fineGrain = value.equals("true");
    }
    else
    {
      super.setProperty(key, value);
    }
  }
  
  public Object getProperty( String key )
  {
    Object result = null;
    
    if (key.equals("o6"))
    {
      result = pauseScript;
    }
    else if (key.equals("R2"))
    {
      result = startScript;
    }
    else if (key.equals("fG"))
    {
      result = stopScript;
    }
    else if (key.equals("q5"))
    {
      result = resumeScript;
    }
    else if (key.equals("K4"))
    {
      result = initScript;
    }
    else if (key.equals("O2"))
    {
      result = disposeScript;
    }
    else if (key.equals("D8"))
    {
      result = new Integer(weight);
    }
    else if (key.equals("du"))
    {
      result = new Boolean(fineGrain);
    }
    else
    {
      result = super.getProperty(key);
    }
    return result;
  }
  
  public final Object invokeFunction( String eventName, Vector args )
  {
    Object result = null;
    
    // Lifecycle keys run their script and return null; "D8", "du" and all other keys go to
    // CompositeNode.
    if (eventName.equals("o6"))
    {
      pause();
    }
    else if (eventName.equals("R2"))
    {
      start();
    }
    else if (eventName.equals("fG"))
    {
      stop();
    }
    else if (eventName.equals("q5"))
    {
      resume();
    }
    else if (eventName.equals("K4"))
    {
      init();
    }
    else if (eventName.equals("O2"))
    {
      dispose();
    }
    else
    {
      result = super.invokeFunction(eventName, args);
    }
    return result;
  }
}
