package unnamed;

import java.util.Enumeration;
import java.util.Vector;

/**
 * Group node that hands key events on to its Leveled children.
 */
public abstract class CompositeNode extends WidgetGroup implements Leveled {
	/**
	 * Forces the enabled state of the node. Set through the "AA" property.
	 */
	public boolean selected = false;

	/**
	 * Value reported by isFinished (). Set through the "T3" property.
	 */
	public boolean active = true;

	/**
	 * Key events and the enabled state come from the Leveled children; children of any other type
	 * are skipped.
	 */
	public CompositeNode() {
		super();
	}

	/**
	 * Verify the state of the composite (compound) node. It is enabled when
	 * it was marked as such or any of its Leveled children is enabled.
	 * 
	 * @return Boolean true or false depending on the outcome of the
	 *         processing.
	 */
	public final boolean isEnabled() {
		boolean enabled = this.selected;
		Object obj = null;

		// When the node is marked selected, the children are not queried at all.
		if (!enabled) {
			for (Enumeration e = elements(); e.hasMoreElements();) {
				if ((obj = e.nextElement()) instanceof Leveled)
					if (((Leveled) obj).isEnabled()) {
						enabled = true;
						break;
					}
			}
		}

		return enabled;
	}

	public final boolean isFinished() {
		return this.active;
	}

	/**
	 * Passes the key event to the first enabled child. When no child is
	 * enabled, every child whose isFinished () is true receives it.
	 * 
	 * @param keyCode
	 *            the numerical / directional event.
	 */
	public void setLevel(int keyCode) {
		Object item = null;
		Object focused = null;

		// A finished child is collected here, but the collection is dropped once a later enabled
		// child is found.
		Vector left = new Vector();
		for (Enumeration e = elements(); e.hasMoreElements();) {
			if (!((item = e.nextElement()) instanceof Leveled))
				continue;
			if (((Leveled) item).isEnabled()) {
				// there can be only one selection at a time
				focused = item;
				break;
			}
			if (((Leveled) item).isFinished())
				left.addElement(item);
		}

		// The loop stops at the enabled child, so item and focused hold the same object at this
		// point.
		if (focused != null) {
			((Leveled) item).setLevel(keyCode);
			return;
		}

		// Reached only when no child is enabled: every finished child gets the key, in element
		// order.
		for (Enumeration ena = left.elements(); ena.hasMoreElements();)
			((Leveled) ena.nextElement()).setLevel(keyCode);
	}

	public void setProperty(String attr, String val) {
		// Any value other than "true" sets the flag to false.
		if (attr.equals("AA"))
			selected = val.equals("true");
		else if (attr.equals("T3"))
			active = val.equals("true");
		else
			super.setProperty(attr, val);
	}

	public Object getProperty(String attr) {
		Object result = null;

		// "AA" reads back the computed state, so it can be true after "AA" was set to "false" if a
		// child is enabled.
		if (attr.equals("AA"))
			result = new Boolean(isEnabled());
		else if (attr.equals("T3"))
			result = new Boolean(active);
		else
			result = super.getProperty(attr);

		return result;
	}
}
