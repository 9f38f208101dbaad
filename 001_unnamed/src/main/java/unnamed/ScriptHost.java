package unnamed;

import java.util.Vector;

public interface ScriptHost {
	public void setProperty(String propertyName, String value);
	public Object getProperty(String propertyName);
	public Object invokeFunction(String name, Vector parameters);
	public void registerFunction(Attributes function);
	public void showMessage(String message);
	public String getTitle();
}
