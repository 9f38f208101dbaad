/*
 * Plain data holder: a flag, two counters, a payload, a child vector and an attribute table.
 */
package unnamed;

import java.util.Hashtable;
import java.util.Vector;

public final class Record {

  public boolean enabled;
  public int index = 0;
  public int count = 0;
  public Object data;
  public Vector children = new Vector(4);
  public Hashtable attributes = new Hashtable();

}
