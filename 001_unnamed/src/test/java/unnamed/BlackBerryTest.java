/*
 * Starts the MIDlet with the rim.xml device descriptor and opens /plugins.xml. It then expects the
 * CommandMenus plug-in to hold two commands, and firing the one labelled Second to set a's QV to
 * Second.
 */
package unnamed;

import static org.junit.Assert.assertEquals;

import java.util.Enumeration;

import javax.microedition.lcdui.Command;

import net.talneza.plugins.BlackBerryMenus;

import org.junit.BeforeClass;
import org.junit.Test;
import org.microemu.MIDletBridge;

public class BlackBerryTest {

  @BeforeClass
  public static void start() throws Exception {
    // Phone.start starts the MIDlet only once in a JVM, so this descriptor is used only if no
    // earlier test class has started it already.
    Phone.start("org/microemu/device/default/rim.xml");
    Phone.run("gs.xX('/plugins.xml');");
  }

  @Test
  public void thePageMenusBecomeCommandsThatRunTheirCells() throws Exception {
    BlackBerryMenus menus = (BlackBerryMenus) AppState.itemFactory.getComponent("CommandMenus");
    assertEquals("the menu button itself is no command", 2, menus.commandMap.size());
    for (Enumeration e = menus.commandMap.keys(); e.hasMoreElements();) {
      Command command = (Command) e.nextElement();
      if (command.getLabel().equals("Second")) {
        // The command goes through MicroEmulator's display access, the way the phone hands a
        // chosen menu command to the canvas.
        MIDletBridge.getMIDletAccess().getDisplayAccess().commandAction(command, AppState.canvas);
      }
    }
    // Lets the events and serial calls queued by the command run before the value is read.
    Phone.settle();
    assertEquals("Second", Phone.get("a", "QV"));
  }
}
