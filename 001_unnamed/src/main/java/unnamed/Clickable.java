/*
 * Holds child widgets inside a rounded-rectangle frame, clips their painting to it, places them on
 * a grid and scrolls them by fixed gaps. paintClipped runs the layout pass in a fixed order: grid
 * placement, clamping the frame to the paint area, clipped child painting, gap measurement,
 * finding the outermost widgets, then any pending shift. nudge and repeatNudge depend on the gaps
 * and outermost widgets recorded by that pass. TiledBackground2 children are skipped by placement,
 * extremes and shifting, so they stay where they are while the other children scroll.
 */
package unnamed;

import java.util.Enumeration;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;

public class Clickable extends CompositeNode {

	/**
	 * The frame starts at the origin with the design size, and paintClipped trims it to the area
	 * it is given.
	 */
	public RoundRect bounds;

	public Widget topmost = null;
	public Widget bottommost = null;
	public Widget leftmost = null;
	public Widget rightmost = null;

	/**
	 * -9999 marks a gap that has not been measured yet; computeGaps fills it from child positions
	 * unless the "EU" or "gd" property has already set it. A gap of zero turns off nudging on that
	 * axis.
	 */
	public int gapY = -9999;
	public int gapX = -9999;
	/**
	 * One-shot shifts set through "To" and "oc"; applyPendingShifts applies each one once and then
	 * clears it.
	 */
	public int pendingShiftY = 0;
	public int pendingShiftX = 0;

	public int firstOffsetX = 0;
	public int firstOffsetY = 0;

	public int stepX = 0;
	public int stepY = 0;

	public int columns = 1;
	public boolean rowMajor = true;

	/**
	 * When nonzero, every child's stepper gets this step count, shiftAll records start positions,
	 * and layout changes reset the component and run a script.
	 */
	public int scrollSteps = 0;

	public String changeScript = null;

	public Clickable() {
		bounds = new RoundRect();
		bounds.setX(0);
		bounds.setY(0);
		bounds.width = AppState.designWidth;
		bounds.height = AppState.designHeight;
	}

	public final void fireChange() {
		if (changeScript != null) {
			AppState.scriptBridge.runScript(changeScript, false);
		}
	}

	/**
	 * Applies pending shifts first, then paints the frame, the children clipped to the frame, and
	 * finally the outline over the children, restoring the caller's clip in between.
	 */
	public void paint(Graphics g) {
		applyPendingShifts();

		if (visible) {
			int x = g.getClipX();
			int y = g.getClipY();
			int w = g.getClipWidth();
			int h = g.getClipHeight();

			bounds.paint(g);

			g.setClip(bounds.getX(), bounds.getY(), bounds.getWidth(), bounds.getHeight());
			super.paint(g);
			g.setClip(x, y, w, h);

			bounds.paintOutline(g);
		}
	}

	/**
	 * Shifts every child by one gap only while the outermost widget on the side being approached
	 * still lies outside the frame. Example: frame x from 0 to 176, leftmost left edge at -40,
	 * gapX 40; direction 2 adds 40, the edge reaches 0, and the next nudge in that direction does
	 * nothing.
	 */
	public final void nudge(int direction, boolean repeating) {
		
		switch (direction) {
		case 2:
			if (gapX != 0 && !containsX(Layout.left(leftmost))) {
				shiftAll(false, gapX);
				// When repeating is false the method returns without notifying, and repeatNudge
				// notifies once after all its steps.
				if (repeating)
					break;
			}
			return;
		case 5:
			if (gapX != 0 && !containsX(Layout.right(rightmost))) {
				shiftAll(false, -gapX);
				if (repeating)
					break;
			}
			return;
		case 1:
			if (gapY != 0 && !containsY(Layout.top(topmost))) {
				shiftAll(true, gapY);
				if (repeating)
					break;
			}
			return;
		case 6:
			if (gapY != 0 && !containsY(Layout.bottom(bottommost))) {
				shiftAll(true, -gapY);
				if (repeating)
					break;
			}
			return;
		default:
			return;
		}

		// Reached only after a shift made with repeating set to true.
		notifyLayoutChanged();
	} 

	public void setLevel(int level) {
		/**
		 * 1, 6 - shift vertically
		 * 2, 5 - shift horizontally
		 */
		nudge(level, true);
	} 
	
	public final void notifyLayoutChanged() {
		if (scrollSteps != 0) {
			reset();
			AppState.scriptBridge.runScript("gs.V0()", true);
		}
	} 
	
	/**
	 * Places widgets on a grid, with a counter x for the slot in the row and y for the row.
	 * Example: columns 3, row-major, firstOffsetX 10, stepX 50 and frame x 0; the fifth widget
	 * gets x=1, y=1 and so is placed at 10+1*50=60. In column-major order the counters swap axes.
	 */
	public final void spreadElements() {
		int y = 0;
		Widget cur = null;
		
		if ((stepX != 0) || (stepY != 0) || firstOffsetX != 0 || firstOffsetY != 0) {
			
			Enumeration e = elements();
			while (e.hasMoreElements()) {
				int x = 0;
				
				while((x < columns) && e.hasMoreElements()) {
					Object obj;
					
					// Elements that are not placed still use up an enumeration step but not a
					// column.
					if (((obj = e.nextElement()) instanceof Widget) && !(obj instanceof TiledBackground2)) {
						cur = (Widget) obj;
						
						if (rowMajor == true)  {
							// An axis is set only when its offset or step is nonzero, so a widget
							// keeps its own position on any axis that is not configured.
							if(firstOffsetX != 0 || stepX != 0)
								cur.setX(bounds.getX() + firstOffsetX + x * stepX);
							if (firstOffsetY != 0 || stepY != 0)
								cur.setY(bounds.getY() + firstOffsetY + y * stepY);
						}
						else {
							if (firstOffsetX != 0 || stepX != 0)
								cur.setX(bounds.getX() + firstOffsetX + y * stepX);
							if (firstOffsetY != 0 || stepY != 0)
								cur.setY(bounds.getY() + firstOffsetY + x * stepY);
						}
						x++;
					}
				}
				y++;
			}
		}
	} 
	
	/**
	 * Runs only with two or more elements. The first element that is neither a TiledBackground2
	 * nor a WidgetGroup becomes the reference, and the same enumeration then goes on through the
	 * elements after it. The first one whose coordinate differs fixes the gap, and later ones are
	 * not compared.
	 */
	public final void computeGaps(int x, int y, int w, int h) {
		Widget first = null;
		
		if (elementCount > 1) {
			Enumeration e = elements();
			Object obj = null;

			while (e.hasMoreElements()) {
				if (!((obj = e.nextElement()) instanceof TiledBackground2) && !(obj instanceof WidgetGroup)) {
					first = ((Widget) obj);
					break;
				}
			}

			boolean horizontalAligned = true;
			boolean verticalAligned = true;

			if ((gapX == -9999) || (gapY == -9999)) {
				
				while(e.hasMoreElements()) {
					Widget other = (Widget) e.nextElement();
					
					if (gapX == -9999) {
						if (first.getX() != other.getX()) {
							horizontalAligned = false;
							Widget left;
							int diff;
							
							if ((diff = first.getX()) > other.getX()) {
								diff = (first.getX());
								left = other;
							} 
							else {
								diff = (other.getX());
								left = first;
							}
							// The gap is the larger X minus the smaller: first at 10 and other at
							// 60 gives diff 60 and left as first, so gapX is 50.
							gapX = diff - left.getX();
						}
					}
					if (gapY == -9999) {
						if (first.getY() != other.getY()) {
							verticalAligned = false;
							Widget top;
							int diff;
							
							if ((diff = first.getY()) > other.getY()) {
								diff = (first.getY());
								top = other;
							} 
							else {
								diff = (other.getY());
								top = first;
							}
							gapY = diff - top.getY();
						}
					}
				}
			}
			// With a preset gap the loop does not run and both aligned flags stay true, so only
			// the position-flag bits decide whether Layout.align rewrites the gap.
			if (first != null) {
				if (((first.positionFlags & 4) == 4) && horizontalAligned)
					gapX = Layout.align(w, gapX, x);
				if (((first.positionFlags & 8) == 8) && verticalAligned) {
					gapY = Layout.align(h, gapY, y);
				}
			}
		}
	} 

	public void paintClipped(Graphics g, int x, int y, int w, int h) {
		spreadElements();

		bounds.paintClipped(g, x, y, w, h);

		// Clamps the frame into the area and changes bounds for good: x -5 becomes 0, and x 100
		// with width 100 in an area of w 176 is cut to width 76.
		bounds.setX((bounds.getX() < 0) ? 0 : bounds.getX());
		bounds.setY((bounds.getY() < 0) ? 0 : bounds.getY());
		bounds.width = ((bounds.getX() + bounds.getWidth() > w) ? (w - bounds.getX()) : bounds.getWidth());
		bounds.height = ((bounds.getY() + bounds.getHeight() > h) ? (h - bounds.getY()) : bounds.getHeight());

		int oldX = g.getClipX();
		int oldY = g.getClipY();
		int oldW = g.getClipWidth();
		int oldH = g.getClipHeight();

		g.setClip(bounds.getX(), bounds.getY(), bounds.getWidth(), bounds.getHeight());
		super.paintClipped(g, x, y, w, h);
		g.setClip(oldX, oldY, oldW, oldH);
		// Gaps and extremes are measured after the children have been painted and placed, so they
		// reflect this pass.
		computeGaps(x, y, w, h);
		findExtremes();

		applyPendingShifts();

		if (scrollSteps != 0) {
			for (int i = 0; i < elementCount; i++) {
				((Widget)elementAt(i)).getStepper().setSteps(scrollSteps);
				((Widget)elementAt(i)).getStepper().mode = 4;
			}
		}
	} 
	
	/**
	 * Each field is cleared before its shift is applied, so the shift happens only once; vertical
	 * goes before horizontal.
	 */
	private void applyPendingShifts() {
		int oldTo = 0;
		
		if (pendingShiftY != 0) {
			oldTo = pendingShiftY;
			pendingShiftY = 0;
			shiftAll(true, oldTo);
		}
		
		if (pendingShiftX != 0) {
			oldTo = pendingShiftX;
			pendingShiftX = 0;
			shiftAll(false, oldTo);
		}
	} 

	/**
	 * Uses plus or minus 100000 as starting limits; with no qualifying children the four extreme
	 * fields keep their earlier values.
	 */
	public final void findExtremes() {
		int left = 100000;
		int right = -100000;
		int top = 100000;
		int bottom = -100000;
		
		Enumeration e = elements();
		while(e.hasMoreElements()) {
			Object obj;
			
			if (((obj = e.nextElement()) instanceof Widget) && !(obj instanceof TiledBackground2)) {
				if(Layout.top((Widget)obj) < top)  {
					top = Layout.top((Widget)obj);
					topmost = (Widget)obj;
				}
				if(Layout.bottom((Widget)obj) > bottom) {
					bottom = Layout.bottom((Widget)obj);
					bottommost = (Widget)obj;
				}
				if(Layout.left((Widget)obj) < left) {
					left = Layout.left((Widget)obj);
					leftmost = (Widget)obj;
				}
				if(Layout.right((Widget)obj) > right) {
					right = Layout.right((Widget)obj);
					rightmost = (Widget)obj;
				}
			}
		}
	} 

	public final void shiftAll(boolean vertical, int to) {
		Object obj = null; 
		
		for(int i = 0; i < elementCount; i++) {
			if (((obj = elementAt(i)) instanceof Widget) && !(obj instanceof TiledBackground2)) {
				// Saves each widget's position as its stepper's starting coordinates before the
				// move, but only when scrolling steps are set and the container is visible.
				if(scrollSteps != 0 && visible)
					storeStart(((Widget)obj));
				if(vertical)
					((Widget)obj).setY( ((Widget)obj).getY() + to);
				else
					((Widget)obj).setX( ((Widget)obj).getX() + to);
			}
		} 
	} 

	/**
	 * Inclusive at both ends: x counts as inside anywhere from bounds x up to bounds x plus width.
	 */
	public final boolean containsX(int x) {
		boolean result = false;
		if((x >= bounds.getX()) && (x <= bounds.getWidth() + bounds.getX())) {
			result = true;
		}
		return result;
	} 

	public final boolean containsY(int y) {
		boolean result = false;
		if((y >= bounds.getY()) && (y <= bounds.getHeight() + bounds.getY())) {
			result = true;
		}
		return result;
	} 

	public static void storeStart(Widget w) {
		w.getStepper().fromY = w.getY();
		w.getStepper().fromX = w.getX();
	} 
	
	/**
	 * "Ee." keys pass the text after the first dot to the frame. Numeric keys use
	 * Integer.parseInt, so text that is not a number throws NumberFormatException. "cn" makes the
	 * order row-major only for the exact value "gr".
	 */
	public void setProperty(String prop, String value) {
		if (prop.startsWith("Ee.")) {
			int dot = prop.indexOf('.');
			bounds.setProperty(prop.substring(dot + 1), value);
		} 
		else if (prop.equals("EU")) {
			gapY = Integer.parseInt(value);
		} 
		else if (prop.equals("gd")) {
			gapX = Integer.parseInt(value);
		} 
		else if (prop.equals("To")) {
			pendingShiftY = Integer.parseInt(value);
		} 
		else if (prop.equals("oc")) {
			pendingShiftX = Integer.parseInt(value);
		}  
		else if (prop.equals("Z7")) {
			firstOffsetX = Integer.parseInt(value);
		} 
		else if (prop.equals("Ba")) {
			firstOffsetY = Integer.parseInt(value);
		} 
		else if (prop.equals("bv")) {
			stepX = Integer.parseInt(value);
		} 
		else if (prop.equals("U1")) {
			this.stepY = Integer.parseInt(value);
		} 
		else if (prop.equals("s4")) {
			this.columns = Integer.parseInt(value);
		} 
		else if (prop.equals("cn")) {
			rowMajor = (value.equals("gr"));
		} 
		else if (prop.startsWith("dh.") && prop.substring(prop.indexOf('.') + 1).equals("Bj")) {
			scrollSteps = Integer.valueOf(value);
		} 
		else if (prop.equals("qD")) {
			this.changeScript = value;
		} 
		else {
			super.setProperty(prop, value);
		}
	} 

	public Object getProperty(String prop) {
		Object result = null;

		if (prop.startsWith("Ee.")) {
			int dot = prop.indexOf('.');
			result = bounds.getProperty(prop.substring(dot + 1));
		} 
		else if (prop.equals("EU")) {
			result = new Integer(gapY);
		}
		else if (prop.equals("gd"))  {
			result = new Integer(gapX);
		}
		else if (prop.equals("To")) {
			result = new Integer(pendingShiftY);
		}
		else if (prop.equals("oc")) {
			result = new Integer(pendingShiftX);
		} 
		else if (prop.equals("Z7")) {
			result = new Integer(firstOffsetX);
		}
		else if (prop.equals("Ba")) {
			result = new Integer(firstOffsetY);
		}
		else if (prop.equals("bv")) {
			result = new Integer(stepX);
		} 
		else if (prop.equals("U1")) {
			result = new Integer(stepY);
		}
		else if (prop.equals("s4")) {
			result = new Integer(columns);
		}
		else if (prop.equals("cn")) {
			// Returns "nF" for column-major, and setting "nF" back through setProperty gives
			// false, so the value round-trips.
			result = rowMajor ? "gr" : "nF";
		} 
		else if (prop.startsWith("dh.") && prop.substring(prop.indexOf('.') + 1).equals("Bj")) {
			result = new Integer(scrollSteps);
		} 
		else if (prop.equals("qD")) { 
			result = changeScript;
		} 
		else {
			result = super.getProperty(prop);
		}

		return result;
	}
	/**
	 * "XK" and "yI" read an Integer count from the first parameter, and its sign picks the
	 * direction: -3 with "XK" gives three nudges in direction 1, while 0 gives no nudge but still
	 * runs the visible-only script.
	 */
	public Object invokeFunction(String s, Vector v) {
		Object result = null;
		
		if(s.equals("XK")) {
			
			if(((Integer)v.firstElement()).intValue() < 0)  {
				repeatNudge(1, ((Integer)v.firstElement()).intValue() * -1);
			}else {
				repeatNudge(6, ((Integer)v.firstElement()).intValue());
			}
		}else if(s.equals("yI")) {
			
			if(((Integer)v.firstElement()).intValue() < 0) {
				repeatNudge(2, ((Integer)v.firstElement()).intValue() * -1);
			} else {
				repeatNudge(5, ((Integer)v.firstElement()).intValue());
			}
		}else {
			result = super.invokeFunction(s, v);
		}
		
		return result;
	} 
	/**
	 * Uses nudges that do not notify, so a burst of steps ends with one script run instead of one
	 * per step.
	 */
	private void repeatNudge(int direction, int howMuch) {
		
		for(int i = 0; i < howMuch; i++) {
			nudge(direction, false);
		}
		
		if(visible) {
			AppState.scriptBridge.runScript("gs.MP()", true);
		}
	} 
}
