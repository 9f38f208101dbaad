/*
 * Binds script text to a cell's navigation and lifecycle events and runs it through
 * AppState.scriptBridge. Scripts arrive through setProperty under short property ids, and each
 * script value is first passed through Utils.bindThis with the cell's name. An event can fire in
 * three ways: through its fire method directly, through setLevel, which maps an integer level to
 * an event, or through invokeFunction, which maps the same ids to events. activate and deactivate
 * also change the public active flag before they run their scripts.
 */
package unnamed;

import java.util.Vector;

public abstract class Cell extends BaseComponent implements Tagged  {
	
	private boolean enabled = false;
	private boolean visible = true;
	
	public boolean active = false;
	
	public String selectScript = null;
	public String activateScript = null;
	public String deactivateScript = null;
	public String upScript = null;
	public String downScript = null;
	public String leftScript = null;
	public String rightScript = null;
	public String leftSoftKeyScript = null;
	public String rightSoftKeyScript = null;
	public String shortcutScript = null;
	
	public String shortcut = null; // Keyboard shortcut

	/**
	 * active is set before the script runs, and it changes even when no activate script was
	 * assigned.
	 */
	public final void activate() {
		active = true;
		
		if (activateScript != null) {
			AppState.scriptBridge.runScript(activateScript, true);
		}
	}
	/**
	 * Each fire method does nothing while its script field is null, and every one passes true to
	 * runScript; fireSelect is the only one not declared final, so subclasses can override it.
	 */
	public void fireSelect() {
		if (selectScript != null) {
			AppState.scriptBridge.runScript(selectScript, true);
		}
	}
	public final void fireUp() {
		if (upScript != null) {
			AppState.scriptBridge.runScript(upScript, true);
		}
	}
	public final void fireDown() {
		if (downScript != null) {
			AppState.scriptBridge.runScript(downScript, true);
		}
	}
	public final void fireLeft() {
		if (leftScript != null) {
			AppState.scriptBridge.runScript(leftScript, true);
		}
	}
	public final void fireRight() {
		if (rightScript != null) {
			AppState.scriptBridge.runScript(rightScript, true);
		}
	}
	public final void fireLeftSoftKey() {
		if (leftSoftKeyScript != null) {
			AppState.scriptBridge.runScript(leftSoftKeyScript, true);
		}
	}
	public final void fireRightSoftKey() {
	if (rightSoftKeyScript != null) {
		AppState.scriptBridge.runScript(rightSoftKeyScript, true);
	} 
}
	public final void fireShortcut() {
		if (shortcutScript != null) {
			AppState.scriptBridge.runScript(shortcutScript, true);
		}
	}
	public final void deactivate() {
		active = false;
		
		if (deactivateScript != null) {
			AppState.scriptBridge.runScript(deactivateScript, true);
		}
	}
	public final String getShortcut() {
		return shortcut;
	}
	/**
	 * Levels -158, -156, -155, 1, 2, 5 and 6 each map to one event; every other level, including
	 * the listed -157, -154, 3 and 4, falls to the default branch and is tried as a shortcut
	 * character.
	 */
	public void setLevel(int level) {
		switch (level) {
			case -158:
				fireSelect();
				break;
			case -157:
			case -154:
			case 3:
			case 4:
			default:
				// Compares the level with the first character of shortcut in either case: with
				// shortcut "q", level 113 matches through toLowerCase and level 81 ('Q') through
				// toUpperCase.
				if ((shortcut != null) && ((shortcut.toLowerCase().charAt(0) == level) || (shortcut.toUpperCase().charAt(0) == level))) {
					fireShortcut();
				} 
				break;
			case -156:
				fireRightSoftKey();
				break;
			case -155:
				fireLeftSoftKey();
				break;
			case 1:
				fireUp();
				break;
			case 2:
				fireLeft();
				break;
			case 5:
				fireRight();
				break;
			case 6:
				fireDown();
				break;
		}
	} 

	public void setEnabled(boolean enabled) {
		this.enabled = enabled;
	} 
	
	public boolean isEnabled() {
		return enabled;
	} 
	
	public void setVisible(boolean visible) {
		this.visible = visible;
	} 
	/**
	 * Reports the visible flag set by setVisible or by the "T3" property.
	 */
	public boolean isFinished() {
		return visible;
	} 

	/**
	 * Script keys store the bound value, while "AA" and "T3" test the raw value, so only the exact
	 * text "true" enables or shows the cell. "Z4" stores the raw shortcut without binding, and any
	 * unknown key goes to the superclass.
	 */
	public void setProperty(String prop, String value) {
		String finalValue = Utils.bindThis(name, value);
		
		if(prop.equals("H7")) {
			selectScript = finalValue;
		}
		else if (prop.equals("AA")) {
			setEnabled(value.equals("true"));
		} 
		else if (prop.equals("T3")) {
			setVisible(value.equals("true"));
		}
		else if (prop.equals("Gq")) {
			activateScript = finalValue;
		} 
		else if (prop.equals("zC")) {
			deactivateScript = finalValue;
		} 
		else if (prop.equals("iu")) {
			upScript = finalValue;
		}
		else if (prop.equals("Yy")) {
			downScript = finalValue;
		} 
		else if (prop.equals("EA")) {
			leftScript = finalValue;
		} 
		else if (prop.equals("Tv")) {
			rightScript = finalValue;
		}
		else if (prop.equals("pM")) {
			leftSoftKeyScript = finalValue;
		} 
		else if (prop.equals("t1")) {
			rightSoftKeyScript = finalValue;
		} 
		else if (prop.equals("MS")) {
			shortcutScript = finalValue;
		}
		else if (prop.equals("Z4")) {
			shortcut = value;
		} 
		else {
			super.setProperty(prop, value);
		}
	} 

	/**
	 * Script keys return the stored, already bound text, "AA" and "T3" return Boolean objects, and
	 * any other key returns the superclass result.
	 */
	public Object getProperty(String prop) {
		Object result = null;
		
		result = prop.equals("H7") ? selectScript
				: prop.equals("AA") ? new Boolean(isEnabled())
						: prop.equals("T3") ? new Boolean(isFinished())
								: prop.equals("Gq") ? activateScript
										: prop.equals("zC") ? deactivateScript
												: prop.equals("iu") ? upScript
														: prop.equals("Yy") ? downScript
																: prop.equals("EA") ? leftScript
																		: prop.equals("Tv") ? rightScript
																				: prop.equals("pM") ? leftSoftKeyScript
																						: prop.equals("t1") ? rightSoftKeyScript
																								: prop.equals("MS") ? shortcutScript
																										: prop.equals("Z4") ? shortcut
																												: super.getProperty(prop);
		return result;
	}
	
	/**
	 * Returns null for every id handled here and ignores parameters for them. The ids match the
	 * setProperty keys except "AA", "T3" and "Z4", which pass to the superclass.
	 */
	public final Object invokeFunction(String functionId, Vector parameters) {
		Object result = null;
		
		if(functionId.equals("H7")) {
			fireSelect();
		}
		else if (functionId.equals("Gq")) {
			activate();
		} 
		else if (functionId.equals("zC")) {
			deactivate();
		} 
		else if (functionId.equals("iu")) {
			fireUp();
		}else if (functionId.equals("Yy")) {
			fireDown();
		} 
		else if (functionId.equals("EA")) {
			fireLeft();
		}
		else if (functionId.equals("Tv")) {
			fireRight();
		} 
		else if (functionId.equals("pM")) {
			fireLeftSoftKey();
		} 
		else if (functionId.equals("t1")) {
			fireRightSoftKey();
		} 
		else if (functionId.equals("MS")) {
			fireShortcut();
		}
		else {
			result = super.invokeFunction(functionId, parameters);
		}
		
		return result;
	}
}
