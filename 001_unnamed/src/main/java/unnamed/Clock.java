/*
 * Declares a drawable clock that steps by time, resets and reports its state and mode.
 */
package unnamed;

public interface Clock extends Drawable
{
    void stepForward(long time);

    void stepBack(long time);

    void reset();

    int getState();

    int getMode();
}
