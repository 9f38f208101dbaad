/*
 * Holds a named set of string variables. applyAttributes takes an Attributes list, uses its "MC"
 * entry as the name and keeps the rest as variables. getProperty then searches those variables by
 * key and logs a miss under the context name.
 */
package unnamed;

import java.util.Vector;

public final class ScriptContext implements ScriptHost
{
	public String contextName = "";
	public Attributes variables = null;

	public final void setName(String name)
	{
		contextName = name;
	}

	public final String getName()
	{
		return contextName;
	}

	public final Object invokeFunction(String objectID, Vector args)
	{
		return null;
	}

	public final Object getProperty(String name)
	{
		String value = null;

		// A linear search where the first matching key wins. It needs applyAttributes to have run
		// first, since variables starts null.
		for(int i=0; i<variables.size(); i++) {

		  if (variables.keyAt(i).equals(name)) {

			 value = variables.valueAt(i);
			 break;
		  }
		}

		if (value == null) {

		  AppState.log(2, 2, contextName + '.' + name, true);
		}

		return value;
	}

	public final void setProperty(String name, String value)
	{
	}

	// the "MC" entry becomes the context name and is taken out of the variables
	public final void applyAttributes(Attributes attributes)
	{
	   // The caller's own list is kept, so removing "MC" below also changes it.
	   variables = attributes;

	   for(int i=0; i<variables.size(); i++) {

		 if (variables.keyAt(i).equals("MC")) {

			contextName = variables.valueAt(i);
			variables.removeAt(i);
			break;
		 }
	   }
	}

	public final void copyTo(ScriptHost dest)
	{
	   // The same list is passed on, already without its "MC" entry.
	   dest.applyAttributes(variables);
	}
}
