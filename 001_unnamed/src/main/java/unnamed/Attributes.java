/*
 * Keeps key/value pairs in two parallel vectors, where the entries at the same index form one
 * pair. Each add and removal changes both vectors, which keeps the indices aligned. Duplicate keys
 * are allowed.
 */
package unnamed;

import java.util.Vector;

/**
 * An ordered list of key/value pairs.
 */
public final class Attributes
{
	private Vector keys = null;
	private Vector values = null;

	public Attributes()
	{
		keys = new Vector();
		values = new Vector();
	}

	/**
	 * The cast means a non-String key passed to add fails here, not when it is added.
	 */
	public final String keyAt(int index)
	{
		return (String)keys.elementAt(index);
	}

	public final String valueAt(int index)
	{
		return (String)values.elementAt(index);
	}

	public final int size()
	{
		return keys.size();
	}

	public final void add(Object key, Object value)
	{
		keys.addElement(key);
		values.addElement(value);
	}

	public final void removeAt(int index)
	{
		keys.removeElementAt(index);
		values.removeElementAt(index);
	}
}
