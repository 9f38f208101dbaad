package unnamed;

import java.util.Vector;

public abstract class Cell extends BaseComponent implements Tagged  {
	
	private boolean enabled = false;
	private boolean visible = true;
	
	public boolean active = false;
	
	public String showScript = null;
	public String activateScript = null;
	public String deactivateScript = null;
	public String pressScript = null;
	public String releaseScript = null;
	public String dragScript = null;
	public String hoverScript = null;
	public String focusScript = null;
	public String blurScript = null;
	public String clickScript = null;
	
	public String shortcut = null; // Keyboard shortcut

	public final void activate() {
		active = true;
		
		if (activateScript != null) {
			AppState.store.setFlagDirect(activateScript, true);
		}
	}
	public void onShow() {
		if (showScript != null) {
			AppState.store.setFlagDirect(showScript, true);
		}
	}
	public final void firePress() {
		if (pressScript != null) {
			AppState.store.setFlagDirect(pressScript, true);
		}
	}
	public final void fireRelease() {
		if (releaseScript != null) {
			AppState.store.setFlagDirect(releaseScript, true);
		}
	}
	public final void fireDrag() {
		if (dragScript != null) {
			AppState.store.setFlagDirect(dragScript, true);
		}
	}
	public final void fireHover() {
		if (hoverScript != null) {
			AppState.store.setFlagDirect(hoverScript, true);
		}
	}
	public final void fireFocus() {
		if (focusScript != null) {
			AppState.store.setFlagDirect(focusScript, true);
		}
	}
	public final void fireBlur() {
	if (blurScript != null) {
		AppState.store.setFlagDirect(blurScript, true);
	} 
}
	public final void fireClick() {
		if (clickScript != null) {
			AppState.store.setFlagDirect(clickScript, true);
		}
	}
	public final void deactivate() {
		active = false;
		
		if (deactivateScript != null) {
			AppState.store.setFlagDirect(deactivateScript, true);
		}
	}
	public final String getShortcut() {
		return shortcut;
	}
	public void setLevel(int level) {
		switch (level) {
			case -158:
				onShow();
				break;
			case -157:
			case -154:
			case 3:
			case 4:
			default:
				if ((shortcut != null) && ((shortcut.toLowerCase().charAt(0) == level) || (shortcut.toUpperCase().charAt(0) == level))) {
					fireClick();
				} 
				break;
			case -156:
				fireBlur();
				break;
			case -155:
				fireFocus();
				break;
			case 1:
				firePress();
				break;
			case 2:
				fireDrag();
				break;
			case 5:
				fireHover();
				break;
			case 6:
				fireRelease();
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
	public boolean isFinished() {
		return visible;
	} 

	public void setProperty(String prop, String value) {
		String finalValue = Utils.bindThis(name, value);
		
		if(prop.equals("H7")) {
			showScript = finalValue;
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
			pressScript = finalValue;
		}
		else if (prop.equals("Yy")) {
			releaseScript = finalValue;
		} 
		else if (prop.equals("EA")) {
			dragScript = finalValue;
		} 
		else if (prop.equals("Tv")) {
			hoverScript = finalValue;
		}
		else if (prop.equals("pM")) {
			focusScript = finalValue;
		} 
		else if (prop.equals("t1")) {
			blurScript = finalValue;
		} 
		else if (prop.equals("MS")) {
			clickScript = finalValue;
		}
		else if (prop.equals("Z4")) {
			shortcut = value;
		} 
		else {
			super.setProperty(prop, value);
		}
	} 

	public Object getProperty(String prop) {
		Object result = null;
		
		result = prop.equals("H7") ? showScript
				: prop.equals("AA") ? new Boolean(isEnabled())
						: prop.equals("T3") ? new Boolean(isFinished())
								: prop.equals("Gq") ? activateScript
										: prop.equals("zC") ? deactivateScript
												: prop.equals("iu") ? pressScript
														: prop.equals("Yy") ? releaseScript
																: prop.equals("EA") ? dragScript
																		: prop.equals("Tv") ? hoverScript
																				: prop.equals("pM") ? focusScript
																						: prop.equals("t1") ? blurScript
																								: prop.equals("MS") ? clickScript
																										: prop.equals("Z4") ? shortcut
																												: super.getProperty(prop);
		return result;
	}
	
	public final Object invokeFunction(String functionId, Vector parameters) {
		Object result = null;
		
		if(functionId.equals("H7")) {
			onShow();
		}
		else if (functionId.equals("Gq")) {
			activate();
		} 
		else if (functionId.equals("zC")) {
			deactivate();
		} 
		else if (functionId.equals("iu")) {
			firePress();
		}else if (functionId.equals("Yy")) {
			fireRelease();
		} 
		else if (functionId.equals("EA")) {
			fireDrag();
		}
		else if (functionId.equals("Tv")) {
			fireHover();
		} 
		else if (functionId.equals("pM")) {
			fireFocus();
		} 
		else if (functionId.equals("t1")) {
			fireBlur();
		} 
		else if (functionId.equals("MS")) {
			fireClick();
		}
		else {
			result = super.invokeFunction(functionId, parameters);
		}
		
		return result;
	}
}
