package unnamed;

/**
 * Leveled.
 * Object that also implements an internal level.
 */
public interface Leveled
{



/**
 * Declares only the level setter and two state queries. Nothing here reads the level back.
 */
public void setLevel(int level);


public boolean isEnabled();


public boolean isFinished();


}
