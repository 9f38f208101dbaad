/*
 * Stand-in for the Vserv ad SDK's VservManager (an ad service, not rebuilt
 * here). It shows no ad: showAtStart starts the program at once, showAtEnd
 * ends it.
 */
package net.talneza.engine.app;

import java.util.Hashtable;

public class VservManager {

    /** Set once the program may run. */
    public static boolean startMainApp = false;

    private Browser midlet;

    public VservManager(Browser midlet, Hashtable config) {
        this.midlet = midlet;
    }

    public void showAtStart() {
        startMainApp = true;
        midlet.constructorMainApp();
        midlet.startMainApp();
    }

    public void showAtEnd() {
        midlet.notifyDestroyed();
    }
}
