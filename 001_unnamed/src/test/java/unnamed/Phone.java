package unnamed;

import javax.microedition.lcdui.Image;

import org.microemu.DisplayAccess;
import org.microemu.MIDletAccess;
import org.microemu.MIDletBridge;
import org.microemu.app.Headless;

/**
 * Starts the real MIDlet once in this JVM, as MicroEmulator's Headless runs
 * it, and works its display as a user would.
 */
public final class Phone {

  /**
   * The MIDlet is started once per JVM. Later calls, with any device, do nothing.
   */
  private static boolean started = false;

  /** Starts the MIDlet on MicroEmulator's default phone, or on the device descriptor given. */
  public static synchronized void start(String... device) throws Exception {
    if (!started) {
      started = true;
      AppState.logLevel = 1;
      Headless.main(device.length == 0 ? new String[] {"--usesystemclassloader", "net.talneza.engine.app.Browser"}
          : new String[] {"--usesystemclassloader", "--device", device[0], "net.talneza.engine.app.Browser"});
      // Waits up to 100 × 50 ms = 5 s for the first page.
      for (int i = 0; i < 100 && AppState.currentPage == null; i++) {
        Thread.sleep(50);
      }
      settle();
    }
  }

  private static DisplayAccess display() {
    return MIDletBridge.getMIDletAccess().getDisplayAccess();
  }

  /** Runs a task among the phone's events and waits for it. */
  private static void onEventThread(final Runnable task) throws Exception {
    MIDletAccess access = MIDletBridge.getMIDletAccess();
    DisplayAccess display = access == null ? null : access.getDisplayAccess();
    if (display == null) {
      return; // the MIDlet has ended: no events are left to wait for
    }
    final Object done = new Object();
    // The lock is held until wait() releases it, so notifyAll() cannot come before the wait.
    synchronized (done) {
      display.getDisplay().callSerially(new Runnable() {
        public void run() {
          task.run();
          synchronized (done) {
            done.notifyAll();
          }
        }
      });
      // Gives up after 5 s without an error.
      done.wait(5000);
    }
  }

  /** Waits until the events and calls queued so far have run. */
  public static void settle() throws Exception {
    // Serial calls run in order, so when this empty one runs, those queued before it have run.
    onEventThread(new Runnable() {
      public void run() {
      }
    });
  }

  public static void key(int keyCode) throws Exception {
    display().keyPressed(keyCode);
    display().keyReleased(keyCode);
    // Twice: once for the key events, once for calls they queue, such as gs.xX.
    settle();
    settle();
  }

  public static void tap(int x, int y) throws Exception {
    display().pointerPressed(x, y);
    display().pointerReleased(x, y);
    settle();
    settle();
  }

  public static void drag(int x, int y, int toX, int toY) throws Exception {
    display().pointerPressed(x, y);
    display().pointerDragged(toX, toY);
    display().pointerReleased(toX, toY);
    settle();
  }

  /** What the canvas draws now, as pixels. */
  public static int[] screen() throws Exception {
    final Image image = Image.createImage(AppState.screenWidth, AppState.screenHeight);
    onEventThread(new Runnable() { // among the phone's own paints, never beside one
      public void run() {
        display().paint(image.getGraphics());
      }
    });
    // getRGB fills the array row by row, the width of the screen each.
    int[] pixels = new int[AppState.screenWidth * AppState.screenHeight];
    image.getRGB(pixels, 0, AppState.screenWidth, 0, 0, AppState.screenWidth, AppState.screenHeight);
    return pixels;
  }

  /** Runs a script through the page's store, as the widgets do. */
  public static void run(final String script) throws Exception {
    onEventThread(new Runnable() {
      public void run() {
        // Run on the event thread, as the widgets run their scripts.
        AppState.scriptBridge.runScript(script, true);
      }
    });
    // Lets the deferred gs.xX, gs.jc and gs.ct calls run.
    settle();
  }

  /** Runs a script and returns what it reported as errors. */
  public static String errors(String script) throws Exception {
    java.io.PrintStream err = System.err;
    java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
    // Reports written to System.err are caught here. The real stream comes back in finally, even
    // when the run fails.
    System.setErr(new java.io.PrintStream(out, true));
    try {
      run(script);
    } finally {
      System.setErr(err);
    }
    return out.toString();
  }

  public static Object get(String name, String property) {
    return AppState.scriptBridge.getProperty(name, property);
  }
}
