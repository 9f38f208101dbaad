/*
 * Keeps a name-keyed Hashtable of Plugin instances. It is seeded with the default set under "gs",
 * filled by register() through reflection and read through getComponent(). Widget and WidgetGroup
 * entries act as prototypes, so each lookup builds a fresh instance of their class, while other
 * plugins are shared. Each lifecycle call fans out to every stored component that also implements
 * Lifecycle, in Hashtable enumeration order, which is unspecified.
 */
package unnamed;

import java.util.Enumeration;
import java.util.Hashtable;

/**
 * ComponentRegistry.
 * Registers and manages the various components required at runtime.
 */
public final class ComponentRegistry implements Lifecycle
{
     private Hashtable components = new Hashtable();


/**
 * Create a new ComponentRegistry.
 */
public ComponentRegistry()
{
     components.put("gs", DefaultComponents.create());
}


/**
 * Register a component by class name.
 * @param name Class name
 */
public final void register(String name)
{
     Plugin definition = null;

     try {
          // The class needs a public no-argument constructor and must implement Plugin. Otherwise
          // the exception or ClassCastException lands in the catch below and is logged.
          Class cls = Class.forName(name);
          definition = (Plugin)cls.newInstance();

          // Unsupported plugins are dropped without any log entry.
          if(!definition.isSupported()) {
               return;
          }
          else if(definition.getName() != null) {
               // A later plugin with the same name replaces the earlier entry. A plugin with a
               // null name is not stored but is still logged below.
               components.put(definition.getName(), definition);
          }

          AppState.log(3, 9, name, false);
     }

     catch(Exception e) {
          AppState.log(0, 10, name, true);
     }
}


/**
 * Look up a component by key. Regular components are returned as object
 * instances. Components that extend the classes WidgetGroup and Widget
 * will be returned as a new instance.
 * @param key Plugin key
 * @return Plugin object
 */
public final Plugin getComponent(String key)
{
     Plugin component = null;
     if(components.get(key) != null) {
          // The stored object is only a template here. If building a new instance fails, the
          // exception is swallowed and null is returned.
          if(components.get(key) instanceof WidgetGroup || components.get(key) instanceof Widget) {
               try
               { component = (Plugin)components.get(key).getClass().newInstance(); }
               catch(Exception e) {}
          }
          else {
               component = (Plugin)components.get(key);
          }
     }
     return component;
}


public final void resume()
{
     // Components that do not implement Lifecycle are skipped, and the other five lifecycle
     // methods follow the same pattern.
     for(Enumeration e = components.elements(); e.hasMoreElements(); ) {
          Plugin component = null;
          if((component = (Plugin)e.nextElement()) instanceof Lifecycle) {
               ((Lifecycle)component).resume();
          }
     }
}


public final void start()
{
     for(Enumeration e = components.elements(); e.hasMoreElements(); ) {
          Plugin component = null;
          if((component = (Plugin)e.nextElement()) instanceof Lifecycle) {
               ((Lifecycle)component).start();
          }
     }
}


public final void init()
{
     for(Enumeration e = components.elements(); e.hasMoreElements(); ) {
          Plugin component = null;
          if((component = (Plugin)e.nextElement()) instanceof Lifecycle) {
               ((Lifecycle)component).init();
          }
     }
}


public final void dispose()
{
     for(Enumeration e = components.elements(); e.hasMoreElements(); ) {
          Plugin component = null;
          if((component = (Plugin)e.nextElement()) instanceof Lifecycle) {
               ((Lifecycle)component).dispose();
          }
     }
}


public final void stop()
{
     for(Enumeration e = components.elements(); e.hasMoreElements(); ) {
          Plugin component = null;
          if((component = (Plugin)e.nextElement()) instanceof Lifecycle) {
               ((Lifecycle)component).stop();
          }
     }
}


public final void pause()
{
     for(Enumeration e = components.elements(); e.hasMoreElements(); ) {
          Plugin component = null;
          if((component = (Plugin)e.nextElement()) instanceof Lifecycle) {
               ((Lifecycle)component).pause();
          }
     }
}


}
