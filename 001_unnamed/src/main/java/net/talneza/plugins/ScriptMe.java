package net.talneza.plugins;

import java.util.Vector;

import unnamed.Engine;
import unnamed.Plugin;
import unnamed.ScriptEngine;

public class ScriptMe implements Plugin {
    
    public ScriptMe() {
    }
    
    public final String getName() {
        return null;
    }
    
    public final boolean isSupported() throws Exception {
        Engine.store.store = new ScriptEngine();
        return true;
    }
    
    public final Object invoke(String cmd, Vector vParams) {
        return null;
    }
    
}
