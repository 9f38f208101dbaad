package unnamed;

import java.util.Vector;

public class ActionItem extends CompositeNode implements Lifecycle {
  public int weight = 0;
  public String cancelScript = null;
  public String startScript = null;
  public String endScript = null;
  public String doneScript = null;
  public String loadScript = null;
  public String saveScript = null;
  public String hint = null;
  public boolean wrapText = false;
  
  public ActionItem( String id ) {
    name = id;
  }
  
  public final void dispose () {
    if ( startScript != null ) {
      AppState.store.setFlagDirect( startScript, true );
    }
  }
  
  public final void init () {
    if (cancelScript != null)
    {
      AppState.store.setFlagDirect(cancelScript, true);
    }
  }
  
  public final void stop () {
    if ( doneScript != null ) {
      AppState.store.setFlagDirect( doneScript, true );
    }
  }
  
  public final void start () {
    if ( endScript != null ) {
      AppState.store.setFlagDirect( endScript, true );
    }
  }
  
  public final void pause () {
    if (loadScript != null)
    {
      AppState.store.setFlagDirect(loadScript, true);
    }
  }
  
  public final void resume () {
    if ( saveScript != null ) {
      AppState.store.setFlagDirect(saveScript, true);
    }
  }
  
  public void setProperty( String key, String value )
  {
    String bound = Utils.bindThis( name, value);
    
    if (key.equals("o6"))
    {
      loadScript = bound;
    }
    else if (key.equals("R2"))
    {
      endScript = bound;
    }
    else if (key.equals("fG"))
    {
      doneScript = bound;
    }
    else if (key.equals("q5"))
    {
      saveScript = bound;
    }
    else if (key.equals("K4"))
    {
      cancelScript = bound;
    }
    else if (key.equals("O2"))
    {
      startScript = bound;
    }
    else if (key.equals("D8"))
    {
      weight = Integer.parseInt(value);
    }
    else if (key.equals("du"))
    {
      wrapText = (value.equals("true") ? true : false);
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
      result = loadScript;
    }
    else if (key.equals("R2"))
    {
      result = endScript;
    }
    else if (key.equals("fG"))
    {
      result = doneScript;
    }
    else if (key.equals("q5"))
    {
      result = saveScript;
    }
    else if (key.equals("K4"))
    {
      result = cancelScript;
    }
    else if (key.equals("O2"))
    {
      result = startScript;
    }
    else if (key.equals("D8"))
    {
      result = new Integer(weight);
    }
    else if (key.equals("du"))
    {
      result = new Boolean(wrapText);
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
