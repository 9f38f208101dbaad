/*
 * Plugin with no name or methods whose support check swaps the script bridge's runner for
 * `ScriptRunner3`.
 */
package net.talneza.plugins;

import java.util.Vector;

import unnamed.AppState;
import unnamed.Plugin;
import unnamed.ScriptRunner3;

public class ScriptMe implements Plugin {
    
    public ScriptMe() {
    }
    
    public final String getName() {
        return null;
    }
    
    public final boolean isSupported() throws Exception {
        // Calling the support check changes the shared runner as a side effect.
        AppState.scriptBridge.runner = new ScriptRunner3();
        return true;
    }
    
    public final Object invoke(String cmd, Vector vParams) {
        return null;
    }
    
}
