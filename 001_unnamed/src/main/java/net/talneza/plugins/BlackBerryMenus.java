/*
 * Mirrors the cells of every `ExpandableMenu` on the current page as `Command` objects on the main
 * canvas, so they appear in the device's own menu. The constructor registers this object as the
 * canvas's command listener. `start` and `pause` both rebuild the set: first they remove every
 * command recorded in `commandMap`, then they add one per eligible cell. When a command is chosen,
 * its cell is selected and the script `gs.MP()` is run. Any command that is not in the map goes to
 * the exit cell instead.
 */
package net.talneza.plugins;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;

import unnamed.Cell;
import unnamed.AppState;
import unnamed.ExpandableMenu;
import unnamed.Lifecycle;
import unnamed.Plugin;

public class BlackBerryMenus implements CommandListener, Plugin, Lifecycle {

    /**
     * Each key is a `Command` currently added to the canvas, and its value is the `Cell` it
     * selects. The map serves both dispatching and later removal.
     */
    public Hashtable commandMap = new Hashtable();
    /**
     * Cell of the most recently added exit command. It is reset to null whenever the commands are
     * cleared.
     */
    public Cell defaultCommand = null;

    public BlackBerryMenus() {
        AppState.canvas.setCommandListener(this);
    }

    // Menus of mode -157 get no commands; mode -156 maps to the exit command.
    private void addMenuCommand(int mode, int menuSize, int index,
            Cell action) {
        if (mode == -157) {
            return;
        } else if (menuSize > 1 && index == 0) {
            return;
        } else {
            // The cell's current line serves as both the short and the long label. Exit commands
            // get priority 0 and all others get priority 1.
            Command menuItem = new Command(action.currentLine(), action.currentLine(),
                (mode == -156) ? Command.EXIT : Command.ITEM,
                (mode == -156) ? 0 : 1);
            commandMap.put(menuItem, action);
            // If several exit commands are added, the last one becomes the fallback.
            if (menuItem.getCommandType() == Command.EXIT) {
                defaultCommand = action;
            }
            AppState.canvas.addCommand(menuItem);
        }
    }

    private void clearCommands() {
        Enumeration commands = commandMap.keys();
        // Commands are taken off the canvas before the map is cleared, since the map is the only
        // record of which ones were added.
        while (commands.hasMoreElements()) {
            AppState.canvas.removeCommand(
                (Command) commands.nextElement());
        }
        commandMap.clear();
        defaultCommand = null;
    }

    public void commandAction(Command c, Displayable d) {
        // Commands not found in the map fall back to the exit cell, and no script is run for them.
        if (commandMap.get(c) != null) {
            ((Cell) commandMap.get(c)).fireSelect();
            AppState.scriptBridge.runScript("gs.MP()", true);
        } else {
            defaultCommand.fireSelect();
        }
    }

    private void loadMenuCommands() {
        Enumeration currentItems = AppState.currentPage.elements();
        while (currentItems.hasMoreElements()) {
            Object item = currentItems.nextElement();
            if (item instanceof ExpandableMenu) {
                // The position counter restarts for each menu, so the first-entry skip applies per
                // menu.
                int c =0;
                Enumeration menuItems = ((ExpandableMenu) item).elements();
                while (menuItems.hasMoreElements()) {
                    addMenuCommand(((ExpandableMenu) item).mode,
                        ((ExpandableMenu) item).size(), c++,
                        (Cell) menuItems.nextElement());
                }
            }
        }
    }

    public final String getName() {
        return "CommandMenus";
    }

    public final void init() {
    }

    public final void dispose() {

    }

    /**
     * No methods are offered to scripts. Every call is only logged and returns null.
     */
    public final Object invoke(String method, Vector params) {
        AppState.log(2, 7,
            new StringBuffer(getName()).append('.').append(method).toString(), true);
        return null;
    }

    public final boolean isSupported() throws Exception {
        // The plugin is enabled only when the `microedition.platform` property equals this exact
        // string.
        return System.getProperty("microedition.platform").equals(
            "RIM Wireless Handheld");
    }

    public final void pause() {
        clearCommands();
        loadMenuCommands();
    }

    public final void resume() {

    }

    public final void start() {
        clearCommands();
        loadMenuCommands();
    }

    public final void stop() {
    }

}
