/*
 * Calls gs.ct while a sound plays and expects the sound player released, the current page, canvas
 * and browser cleared, and the MIDlet ended.
 */
package unnamed;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import net.talneza.engine.app.Browser;

import org.junit.Test;
import org.microemu.MIDletBridge;

public class ExitTest {

  @Test
  public void exitStopsTheSoundClearsThePagesAndEndsTheMidlet() throws Exception {
    Phone.start();
    Plugin sound = AppState.itemFactory.getComponent("Sound");
    Phone.run("Sound.play('/beep.wav'); gs.ct(); status.QV='not run';");
    // gs.ct queues the exit to run after the calling script, so the sleep gives it time to finish
    // before anything is read.
    Thread.sleep(200);
    // player is a private field of the Sound plug-in, so it is read by reflection.
    java.lang.reflect.Field player = sound.getClass().getDeclaredField("player");
    player.setAccessible(true);
    assertNull(player.get(sound));
    assertNull(AppState.currentPage);
    assertNull(AppState.canvas);
    assertNull(AppState.browser);
    assertFalse(MIDletBridge.getCurrentMIDlet() instanceof Browser);
  }
}
