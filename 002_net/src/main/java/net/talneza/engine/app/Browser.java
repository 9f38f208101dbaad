/*
 * Runs the application as a MIDlet, first sending start-up through a VservManager that is
 * configured from a Hashtable of string settings, then starting the app itself. constructorMainApp
 * creates the Display and GameCanvas and places them, with a DataLoader, in AppState's static
 * fields, where the rest of the app reads them. startMainApp loads the app definition from the
 * /AppDef.xml resource and shows the canvas full screen. pauseApp and destroyApp forward to the
 * main-app hooks, and showScreen and resumeCanvas switch the display between a ViewScreen and the
 * canvas.
 */
package net.talneza.engine.app;

import java.util.Hashtable;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;
import javax.microedition.midlet.MIDletStateChangeException;

import unnamed.AppDefLoader;
import unnamed.AppDefinition;
import unnamed.AppState;
import unnamed.DataLoader;
import unnamed.DeviceInfo;
import unnamed.GameCanvas;
import unnamed.ViewScreen;
import unnamed.ViewSpec;

public class Browser extends MIDlet {

    private GameCanvas canvas;
    private Display display;
    static Hashtable configHashTable;
    static boolean isStartInstanceRunning = false;

    /**
     * Must run before startMainApp, stopCanvas, resumeCanvas or showScreen, because each of them
     * uses the display or canvas field set here.
     */
    public void constructorMainApp() {
      display = Display.getDisplay(this);
      canvas = new GameCanvas();

      AppState.midlet = this;
      AppState.display = display;
      AppState.canvas = canvas;
      AppState.loader = new DataLoader(new DeviceInfo());

    }


  public void pauseMainApp() {

  }

  public void startMainApp() {

      // The started flag keeps a repeated startApp call, which MIDP makes on resume, from
      // reloading the app definition and resetting the screen.
      if (canvas.started != true) {

        AppState.appDef = new AppDefinition();
        AppDefLoader appDefLoader = new AppDefLoader("/AppDef.xml");
        appDefLoader.load();

        Canvas c = canvas;
        c.setFullScreenMode(true); 
        display.setCurrent(c);
      }

  }

  public final void stopCanvas() {
      canvas.stop();
  }

  public void destroyMainApp(boolean unconditional) throws MIDletStateChangeException {
      stopCanvas();
  }

  protected void startApp() {
    // Once VservManager.startMainApp is set, every call goes straight to startMainApp and skips
    // the ad setup below.
    if(VservManager.startMainApp == true)
    {
        startMainApp();
        return;
    }
    // The start ad is requested only once; startMainApp runs once the ad manager allows it
    if(isStartInstanceRunning == true)
    {
        return;
    }
    isStartInstanceRunning = true;
    configHashTable = new Hashtable();

    configHashTable.put("adTitle", "iJangle - Ad supported");
    configHashTable.put("fetchDataMessage", "one moment");
    configHashTable.put("zoneId", "YOUR_ZONE_ID");
    configHashTable.put("supportedScreens", "352x288|300x250|216x162|168x126|120x90");
    configHashTable.put("showAds", "true");
    configHashTable.put("viewMandatory", "true");
    configHashTable.put("staticAdResource", "Your_Resource_Name.Extention");
    configHashTable.put("staticAdTemplate", "staticAd_start.txt");
    configHashTable.put("staticAdPosition", "0");
    configHashTable.put("cache", "YOUR_ZONE_ID");
    configHashTable.put("staticAdOnlyOnFailure", "false");
    new VservManager(this, configHashTable).showAtStart();
  }


  public void pauseApp() {
    // Pauses that arrive before the main app has started are ignored.
    if(VservManager.startMainApp == false)
    {
        return;
    }
    pauseMainApp();
  }

  public void destroyApp(boolean unconditional) throws MIDletStateChangeException {
    destroyMainApp(unconditional);
  }

    public final void resumeCanvas() {
        ((Canvas) canvas).setFullScreenMode(true);
        display.setCurrent(canvas);

        canvas.state = 1;
    }

    public final void showScreen(ViewSpec viewSpec) {

        display.setCurrent(new ViewScreen(viewSpec));
    }

}
