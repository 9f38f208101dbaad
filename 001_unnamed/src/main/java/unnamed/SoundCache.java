package unnamed;

/**
 * The sounds of the program: the Sound plug-in holds the player.
 */
public final class SoundCache {

  /** Stops and releases the sound that is playing. */
  public static void releaseAll() {
    Plugin sound = (AppState.itemFactory == null) ? null : AppState.itemFactory.getComponent("Sound");
    if (sound != null) {
      sound.invoke("stop", null);
    }
  }
}
