package unnamed;

import java.util.Vector;

public final class ScriptRunner3 extends ScriptOutput implements Settings
{
	/**
	 * Starts suspended, so every script call does nothing until load succeeds.
	 */
	private boolean suspended = true;

	public final void load(String mimlCode, boolean isPartialScript)
	{
		try
		{
			prepare();
			loadSource(mimlCode);

			// This is set only after the source loads, so a failed load leaves the runner
			// suspended.
			suspended = false;

			flag = isPartialScript;
			start();
		}
		catch (Exception e)
		{
			logError(e.getMessage(), true);
		}
	}

	private void prepare()
	{
		initialize();
	}

	public final void logError(String message, boolean forStatus)
	{
		if (message == null) {
			message = "(no message provided for logging)";
		}
		AppState.log(5, 0, message, forStatus);
	}

	public final Object run(String mimlCode, boolean isPartialScript)
	{
		Object returnVal = null;

		try
		{
			if (!suspended) {

				if (mimlCode != null && mimlCode.trim().length() > 0) {

					AppState.log(3, 0, "Execute(" + (isPartialScript ? "deferred" : "now") + "): " + mimlCode, false);
					// Appends the missing statement terminator, so "a=1" runs as "a=1;". Failures
					// are logged and return null.
					returnVal = super.run(mimlCode.trim() + (!mimlCode.trim().endsWith(";") ? ";" : ""), isPartialScript);

				}
			}
		}
		catch (Exception e)
		{
			logError(e.getMessage(), true);
		}

		return returnVal;
	}

	/** Returns the value of a variable of a DOM object. */
	public final Object getVariable(String domObjectId, String variableId) throws Exception
	{
		Object data = null;

		if (!suspended) {
			try {

				// An empty or null variable id falls back to "MC".
				if (variableId == null || variableId.length() == 0) {
					variableId = "MC";
				}

				AppState.log(4, 0, "get var: " + domObjectId + '.' + variableId, false);
				data = AppState.scriptBridge.getProperty(domObjectId, variableId);

			} catch (Exception e) {

				// The original exception is replaced, so only the variable name reaches the
				// caller.
				throw new Exception("Found a problem trying to get value for variable '" + domObjectId + '.' + variableId + "'");
			}
		}

		return data;
	}

	/** Sets a variable of a DOM object to the given value. */
	public final void setVariable(String domObjectId, String variableId, Object value) throws Exception
	{
		if (!suspended) {
			try {
				AppState.log(4, 0, "set var: " + domObjectId + '.' + variableId + " = " + value, false);
				String s = valueToString(value);
				AppState.scriptBridge.sendEvent(domObjectId, variableId, s);

			} catch (Exception e) {

				throw new Exception("Found a problem trying to set variable '" + domObjectId + '.' + variableId + "' with value '" + value + "'");
			}
		}
	}

	/** Calls a function of a DOM object; some functions of "gs" suspend further script handling. */
	public final Object callFunction(String domObjectId, String functionId, Vector args) throws Exception
	{
		Object data = null;

		if (!suspended) {
			try
			{
				if (domObjectId.equals("gs") &&
					(functionId.equals("xX") ||
					functionId.equals("jc") ||
					functionId.equals("ct"))) {

					// This is set before the call, so the runner stays suspended even if the call
					// throws. Every later call then returns null.
					suspended = true;
				}

				data = AppState.scriptBridge.invokeMethod(domObjectId, functionId, args);

			} catch (Exception e) {

				throw new Exception("Found a problem trying to call function '" + functionId + "' for DOM object '" + domObjectId + "'");
			}
		}

		return data;
	}

	/** Creates a new object of the given type and returns its name. */
	public final String createObject(String objectType, String objectName) throws Exception
	{
		if (!suspended) {
			try {

				AppState.log(4, 0, "new object: " + objectName + " of type " + objectType, false);
				// The factory is reset before every creation.
				ObjectFactory.reset();

				ObjectFactory.create(objectType, objectName);

			} catch (Exception e) {

				throw new Exception("Found a problem trying to create a new object called '" + objectName + "' of type '" + objectType + "'");
			}
		}

		// When suspended, the name is returned even though nothing was created.
		return objectName;
	}

	// convert a script value to a String
	private static String valueToString(Object value)
	{
		// Types not listed below give null.
		String s = null;

		if (value instanceof String) {
			s = (String)value;
		} else if (value instanceof Integer) {
			s = ((Integer)value).toString();
		} else if (value instanceof Decimal) {
			s = ((Decimal)value).toString();
		} else if (value instanceof Boolean) {
			s = ((Boolean)value).toString();
		} else if (value instanceof NullValue) {
			s = ((NullValue)value).text;
		} else if (value instanceof UndefinedValue) {
			s = ((UndefinedValue)value).toString();
		}

		return s;
	}
}
