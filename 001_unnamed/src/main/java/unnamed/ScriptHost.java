/*
 * Contract for scriptable objects: string property writes, property reads, named calls with a
 * Vector of arguments, attributes and a name.
 */
package unnamed;

import java.util.Vector;

public interface ScriptHost {
	public void setProperty(String propertyName, String value);
	public Object getProperty(String propertyName);
	public Object invokeFunction(String name, Vector parameters);
	public void applyAttributes(Attributes attributes);
	public void setName(String name);
	public String getName();
}
