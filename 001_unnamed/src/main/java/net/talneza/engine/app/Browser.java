/*
 * Entry point for the application. `startApp` either starts the main app or, on the first call,
 * builds a settings table and hands control to `VservManager` through `showAtStart`.
 * `constructorMainApp` must run before `startMainApp` or `showMainCanvas`, because those use the
 * `display` and `mainCanvas` it assigns. It also publishes this instance, the display, the canvas
 * and a new script bridge through `AppState` for the rest of the program. Pause and destroy calls
 * are forwarded to the registry, the current page and the canvas.
 */
package net.talneza.engine.app;

import java.util.Hashtable;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;
import javax.microedition.midlet.MIDletStateChangeException;

import unnamed.BaseComponent;
import unnamed.ComponentRegistry;
import unnamed.AppState;
import unnamed.MainCanvas;
import unnamed.ScriptBridge;
import unnamed.ScriptLoader;
import unnamed.ScriptRunner;
import unnamed.TextInputForm;

public class Browser extends MIDlet {
	
    private MainCanvas mainCanvas;
    private Display display;
    
	/**
	 * Settings handed to the `VservManager` constructor. Every value is a string, including the
	 * flags and numbers.
	 */
	static Hashtable configHashTable;
	/**
	 * Set on the first `startApp` call that takes the setup path, and never cleared in this class.
	 */
	static boolean isStartInstanceRunning;

    public void startMainApp() {
    	
    	// The canvas's `started` flag tells a first start from a return after pause. Only the
    	// first start replaces `AppState.itemFactory` and loads the definition from `/AppDef.xml`.
    	if (!mainCanvas.started) {
	    	AppState.itemFactory = new ComponentRegistry();
	        ScriptLoader app = new ScriptLoader("/AppDef.xml");
	        app.load();
	        mainCanvas.setFullScreenMode(true);
	        display.setCurrent(mainCanvas);
    	} else {
    		// On a resume, the existing registry and page are restarted in that order, the reverse
    		// of nothing, matching `pauseMainApp`.
    		AppState.itemFactory.resume();
    		AppState.currentPage.resume();
    	}
    	
    }
    
	public final void stopCanvas() {
		mainCanvas.stop();
	}

    public void pauseMainApp() {
    	AppState.itemFactory.pause();
    	AppState.currentPage.pause();
    }

    public void destroyMainApp(boolean unconditional) throws MIDletStateChangeException {
    	stopCanvas();
    }

    public final void showScreen(BaseComponent component) {
        // Replaces the canvas with a text form built around the given component. `showMainCanvas`
        // switches back and restores full-screen mode.
        display.setCurrent(new TextInputForm(component));
    }

    public final void showMainCanvas() {
        mainCanvas.setFullScreenMode(true);
        display.setCurrent(mainCanvas);
        mainCanvas.state = 1;
    }
    
    public void pauseApp() {
    	// `pauseMainApp` uses `AppState.itemFactory`, which this class assigns only in
    	// `startMainApp`. So pausing is skipped until the main app has been allowed to start.
    	if ( !VservManager.startMainApp ) {
    		return ;
    	}
    	pauseMainApp();
    }

    public void destroyApp(boolean unconditional) throws MIDletStateChangeException {
    	destroyMainApp(unconditional);
    }

    public void constructorMainApp() {
        this.display = Display.getDisplay(this);
        this.mainCanvas = new MainCanvas();

        AppState.browser = this;
        AppState.display = display;
        AppState.canvas = mainCanvas;
        AppState.scriptBridge = new ScriptBridge(new ScriptRunner());
    }
    
    protected void startApp() {
    	if ( VservManager.startMainApp ) {
    		startMainApp();
    		return ;
    	}
    	
    	// The platform may call `startApp` again after a pause. This guard keeps the setup path
    	// from building a second `VservManager` while that flag is still false.
    	if ( isStartInstanceRunning ) 
    		return ;
    	isStartInstanceRunning = true ;
		configHashTable = new Hashtable();
		// cache = zoneid
		configHashTable.put("cache", "YOUR_ZONE_ID");
		configHashTable.put("staticAdOnlyOnFailure", "false");
		configHashTable.put("staticAdTemplate", "staticAd_start.txt");
		configHashTable.put("zoneId", "YOUR_ZONE_ID");//Your valid zone id should come here
		configHashTable.put("viewMandatory", "false");
		configHashTable.put("staticAdPosition", "0");
		configHashTable.put("staticAdResource","Your_Resource_Name.Extention");
		// Screen sizes are listed as width x height pairs, separated by `|`.
		configHashTable.put("supportedScreens", "352x288|300x250|216x162|168x126|120x90");
		configHashTable.put("showAds", "true");
		configHashTable.put("adTitle", "Sample Sponsor");
		configHashTable.put("fetchDataMessage", "one moment");
		VservManager vm = new VservManager(this, configHashTable);
		vm.showAtStart();
    }
}
