/*
 * Keeps the application's shared state in static fields and manages a stack of screens that are
 * painted in order. Browser fills in the midlet, display, canvas and loader fields at start-up,
 * and other code reads them here along with the viewport and scroll values. Screens are pushed and
 * popped like a stack and can also be removed or found by name, while paint draws them into the
 * same viewport rectangle. log filters messages by logLevel and tags each one with the current
 * screen's name. shutdown empties the caches, clears the shared references and passes the midlet
 * to a VservManager for the closing ad.
 */
package unnamed;

import java.io.PrintStream;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Graphics;

import net.talneza.engine.app.Browser;
import net.talneza.engine.app.VservManager;

public final class AppState {

    public static String status = "OPEN";
    private static Vector screenStack = new Vector();
    public static boolean ready = true;

    public static DataLoader loader = null;
    public static Resources resources = null;
    public static AppDefinition appDef = null;

    public static Browser midlet;
    public static Display display;
    public static GameCanvas canvas = null;
    public static Screen currentScreen = null;

    public static int viewX = 0;
    public static int viewY = 0;
    public static int viewWidth = 0;
    public static int viewHeight = 0;
    public static int scrollX = 0;
    public static int scrollY = 0;

    public static long startTime = 0;
    public static String pendingUrl = null;
    public static String lastUrl = null;
    public static String authToken = null;

    public static int logLevel = 1;
    public static int verbosity = 1;
    public static String encoding = "UTF-8";
    public static String prefix = "";
    static Hashtable configHashTable;

    public static void log(int level, int gameId, String msg, boolean isError) {

            // Messages above logLevel are dropped unless they are errors, which always print; with
            // logLevel 1, a level 2 message is skipped and a level 1 message prints.
            if (logLevel < level && !isError) {
                return;
            };

            String context = (isError ? "ERROR-" : "");
            context += "(" + (currentScreen != null ? currentScreen.name : "AppDef") + ")";

            // An error at level 2 with gameId 7, while a screen named Main is current, prints as
            // ERROR-(Main)-2-7-text; with no current screen the tag reads (AppDef).
            String output = new StringBuffer().append(context).append("-").append(level).append("-").append(gameId).append("-").append(msg).toString();

            PrintStream logger = (!isError ? System.out : System.err);

            logger.println(output);

    }

    public static synchronized Widget loadScreen(String screenName) {
        Widget screen = null;

        // A null or empty name returns null without creating a factory; any other name gets a new
        // ScreenFactory on each call.
        if (screenName != null && !screenName.equals("")) {
            ScreenFactory factory = new ScreenFactory();
            screen = factory.create(screenName);
        }
        return screen;
    }

    public static void pushScreen(Screen screen) {
        screenStack.addElement(screen);
    }

    public static Screen popScreen() {
        // The top of the stack is the last element; on an empty stack lastElement throws
        // NoSuchElementException, so check hasScreens first.
        Screen screen = (Screen) screenStack.lastElement();
        screenStack.removeElement((Object) screen);
        return screen;
    }

    public static boolean hasScreens() {
        return (!screenStack.isEmpty());
    }

    public static void clearScreens() {
        screenStack.removeAllElements();
    }

    public static void removeTopScreen() {
        screenStack.removeElement(screenStack.lastElement());
    }

    // Removes the first screen whose name or id matches
    public static void removeScreen(String screenName) {
        Widget comp = null;
        Screen screen = null;
        Enumeration e = screenStack.elements();

        for (;;) {
            if (!e.hasMoreElements()) {
                break;
            }
            screen = (Screen) e.nextElement();
            comp = screen;

            // A match on either the name or the id counts; comp is the same object seen as a
            // Widget.
            if ((screen.name.equals(screenName)) || (comp.id.equals(screenName))) {
                break;
            }
            // Resetting to null after each miss keeps screen null when nothing matches, so the
            // removal below is skipped.
            screen = null;
        }



        if (screen != null) {
            screenStack.removeElement(comp);
        }
    }

    public static Screen findScreen(String screenName) {
        Enumeration e = screenStack.elements();
        Screen screen = null;

        while (e.hasMoreElements()) {
            screen = (Screen) e.nextElement();

            // Only name is compared here, and the search starts at the bottom of the stack, so the
            // lowest match is returned.
            if (screen.name.equals(screenName)) {
                break;
            }
            screen = null;
        }
        return screen;
    }

    public static void paint(Graphics g) {

        Enumeration e = screenStack.elements();

        // Screens are drawn in push order, so the top screen is painted last and appears over
        // those beneath it.
        while (e.hasMoreElements()) {
            final Widget obj = (Widget) e.nextElement();
            obj.paint(g, viewX, viewY, viewWidth, viewHeight);
        }

    }

    // Releases the app's resources and shows the exit ad
    public static void shutdown() {

        // Screens and caches are cleared before the fields are set to null; after this,
        // screenStack is null, so no stack method may be called.
        clearScreens();
        ImageCache.clear();
        SoundManager.release();
        SpriteCache.clear();
        TimerManager.cancelAll();

        canvas = null;
        loader = null;
        appDef = null;
        screenStack = null;
        currentScreen = null;

        // The midlet is held in a local before the field is cleared, so the closing ad can still
        // be given the app.
        Browser app = midlet;
        midlet = null;

        configHashTable = new Hashtable();
        configHashTable.put("adTitle", "iJangle - Ad supported"); 
        configHashTable.put("fetchDataMessage", "one moment");
        configHashTable.put("zoneId", "YOUR_ZONE_ID");
        configHashTable.put("supportedScreens", "352x288|300x250|216x162|168x126|120x90"); 
        configHashTable.put("showAds", "true");
        configHashTable.put("viewMandatory", "true");
        configHashTable.put("staticAdResource", "Your_Resource_Name.Extention"); 
        // These are the same settings as the start-up ad in Browser.startApp, apart from this
        // template name for the closing ad.
        configHashTable.put("staticAdTemplate", "staticAd_end.txt");
        configHashTable.put("staticAdPosition", "0");
        configHashTable.put("cache", "YOUR_ZONE_ID");
        configHashTable.put("staticAdOnlyOnFailure", "false");

        new VservManager(app, configHashTable).showAtEnd();
    }
}
