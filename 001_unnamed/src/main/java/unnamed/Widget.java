/*
 * Holds position, size, alignment, visibility and opacity for a drawable element, fed by
 * string-keyed properties and optionally animated by a Stepper created on first use. The position,
 * size and opacity getters return interpolated values while the stepper still has steps left, so
 * painting and property reads see the animated value while the raw fields keep the target.
 * paintClipped first binds named behaviors from the current page, then rescales size and position
 * (and the stepper's start values) from old to new dimensions as the sizeMode and positionFlags
 * bits select, and marks the element painted. Subclasses implement paint and may extend
 * setProperty, getProperty and the step methods.
 */
package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

public abstract class Widget implements Clock, ScriptHost
{
	/**
	 * Bit mask read by paintClipped: bit 4 rescales x and bit 8 rescales y; the default 12 sets
	 * both.
	 */
	public int positionFlags;
	/**
	 * Bit mask read by paintClipped: 4 and 8 scale width and height, 16 and 32 shift them; the
	 * default 3 has none of these bits, so size is left alone.
	 */
	public int sizeMode;
	/**
	 * Set only at the end of paintClipped and reported by isVisible, not by the visible field.
	 */
	private boolean painted;

	public boolean keepAspect;

	public String name;

	/**
	 * Comma-separated names looked up on the current page by paintClipped; cleared once one of
	 * them is bound.
	 */
	public String behaviorNames;

	// -9999 marks an unset coordinate or size
	private int x;
	private int y;
	
	/**
	 * A Graphics anchor mask; the default is TOP | LEFT.
	 */
	public int alignment;

	/**
	 * Width and height hold -9999 until set, and the getters then skip interpolation.
	 */
	public int width;
	public int height;

	/**
	 * Drives isFocusable and makes intersects and isWithin report false when cleared.
	 */
	public boolean visible;

	/**
	 * Null means no animation: the getters return the raw fields and the step methods do nothing.
	 */
	private Stepper stepper;

	/**
	 * Opacity starts at 100.
	 */
	public int opacity;

	public Widget()
	{
		this.positionFlags = 12;
		this.sizeMode = 3;
		this.painted = false;

		this.keepAspect = false;

		this.name = "";

		this.behaviorNames = null;

		x = -9999;
		y = -9999;
		
		this.alignment = Graphics.TOP | Graphics.LEFT;

		this.width = -9999;

		this.height = -9999;

		this.visible = true;

		this.stepper = null;

		this.opacity = 100;
	}
	
	public final void setName(String name)
	{
		this.name = name;
	}

	public void setX(int x)
	{
		this.x = x;
	}

	public void setY(int y)
	{
		this.y = y;
	}

	public final boolean isFocusable()
	{
		return visible;
	}
	
	public final String getName()
	{
		return this.name;
	}

	/**
	 * Interpolates only while the stepper has steps left and both the target x and the stepper's
	 * start x are set; otherwise returns the raw field, which may be -9999.
	 */
	public final int getX()
	{
		if ((this.stepper != null) && (this.stepper.steps > this.stepper.step) && (this.x != -9999) && (this.stepper.fromX != -9999))
		{
			return this.stepper.interpolateX(this.x);
		}
		return this.x;
	}
	
	public final int getY()
	{
		if ((this.stepper != null) && (this.stepper.steps > this.stepper.step) && (this.y != -9999) && (this.stepper.fromY != -9999))
		{
			return this.stepper.interpolateY(this.y);
		}
		return this.y;
	}

	/**
	 * Unlike the position getters, this does not check the target opacity for -9999, only the
	 * stepper's start value.
	 */
	public final int getOpacity()
	{
		if ((this.stepper != null) && (this.stepper.steps > this.stepper.step) && (this.stepper.fromOpacity != -9999))
		{
			return this.stepper.interpolateOpacity(this.opacity);
		}
		return this.opacity;
	}

	public int getWidth()
	{
		if ((this.stepper != null) && (this.stepper.steps > this.stepper.step) && (this.stepper.fromWidth != -9999) && (this.width != -9999))
		{
			return this.stepper.interpolateWidth(this.width);
		}
		return this.width;
	}

	public final int getHeight()
	{
		if ((this.stepper != null) && (this.stepper.steps > this.stepper.step) && (this.stepper.fromHeight != -9999) && (this.height != -9999))
		{
			return this.stepper.interpolateHeight(this.height);
		}
		return this.height;
	}

	/**
	 * Reports whether the element overlaps the current clip rectangle and is visible; it draws
	 * nothing itself.
	 */
	public boolean drawIfVisible(Graphics g)
	{
		return intersects(g.getClipX(), g.getClipY(), g.getClipWidth(), g.getClipHeight());
	}

	/**
	 * Uses screen coordinates from Layout and the possibly interpolated size; edges that merely
	 * touch still count, e.g. a box at x 10 with width 20 against a clip starting at 30 overlaps
	 * because 10 + 20 is not below 30.
	 */
	public final boolean intersects(int clipX, int clipY, int clipWidth, int clipHeight)
	{
		boolean result = true;
		int baseX = Layout.screenX(this);
		int baseY = Layout.screenY(this);
		if ((baseX + getWidth() < clipX) || (baseX > (clipX + clipWidth)) || (baseY + getHeight() < clipY) || (baseY > (clipY + clipHeight)))
		{
			result = false;
		}
		if ((result) && (this.visible)) return true;
		return false;
	}
	
	/**
	 * Unlike intersects, the whole box must lie inside the clip rectangle.
	 */
	public final boolean isWithin(int clipX, int clipY, int clipWidth, int clipHeight)
	{
		boolean result = true;
		int baseX = Layout.screenX(this);
		int baseY = Layout.screenY(this);
		if ((baseX < clipX) || (baseX + getWidth() > (clipX + clipWidth)) || (baseY < clipY) || (baseY + getHeight() > (clipY + clipHeight)))
		{
			result = false;
		}
		if ((result) && (this.visible)) return true;
		return false;

	}

	/**
	 * Creates the stepper on first call, so calling this also switches interpolation on; use
	 * hasStepper to test without creating one.
	 */
	public final Stepper getStepper()
	{
		if (stepper == null)
		{
			stepper = new Stepper();
		}
		return stepper;
	}

	public final boolean hasStepper()
	{
		if (stepper == null) return false;
		return true;
	}

	public void stepBack(long time)
	{
		if (this.stepper != null)
		{
			this.stepper.stepBack(time);
		}
	}

	public void stepForward(long time)
	{
		if (stepper != null)
		{
			stepper.stepForward(time);
		}
	}

	public void reset()
	{
		if (stepper != null)
		{
			stepper.reset();
		}
	}

	/**
	 * State and mode both read 0 while no stepper exists.
	 */
	public final int getState()
	{
		if (this.stepper == null)
		{
			return 0;
		}
		return this.stepper.state;
	}
	
	public final int getMode()
	{
		if (this.stepper == null)
		{
			return 0;
		}
		return this.stepper.mode;
	}
	
	/**
	 * True once paintClipped has run at least once.
	 */
	public final boolean isVisible()
	{
		return this.painted;
	}

	// Binds the pending behaviors, then adapts size and position to the given dimensions.
	public void paintClipped(Graphics g, int newWidth, int newHeight, int oldWidth, int oldHeight)
	{
		// Once any listed name resolves to a ScriptContext, the list is cleared, but the remaining
		// names in this pass are still tried; if none resolve, the list is kept and retried on the
		// next call.
		if (this.behaviorNames != null)
		{
			Tokenizer behaviorList = new Tokenizer(this.behaviorNames, ",");
			String behaviorName = null;
			Object behavior = null;
			while (behaviorList.hasMoreTokens() == true)
			{
				behaviorName = behaviorList.nextToken();
				behavior = AppState.currentPage.findChild(behaviorName);
				if ((behavior != null) && (behavior instanceof ScriptContext))
				{
					((ScriptContext)behavior).copyTo(this);
					this.behaviorNames = null;
				}
				else
				{
					// Names that are missing or not ScriptContext are logged and skipped.
					AppState.log(2, 4, behaviorName, true);
				}
			}
		}
		// Bits 4, 8, 16 and 32 make up 60, so aspect-keeping replaces all four size rules when any
		// of them is set.
		if ((this.keepAspect) && ((this.sizeMode & 60) != 0))
		{
			applyAspect(newWidth, newHeight, oldWidth, oldHeight);
		}
		else
		{
			// The stepper's start size is rescaled together with the target so a running animation
			// stays in proportion to the new dimensions.
			if ((this.sizeMode & 4) == 4)
			{
				if (this.width != -9999)
				{
					this.width = Layout.scale(oldWidth, this.width, newWidth);
				}
				if ((this.stepper != null) && (this.stepper.fromWidth != -9999))
				{
					this.stepper.fromWidth = Layout.scale(oldWidth, this.stepper.fromWidth, newWidth);
				}
			}
			if ((this.sizeMode & 8) == 8)
			{
				if (this.height != -9999)
				{
					this.height = Layout.scale(oldHeight, this.height, newHeight);
				}
				if ((this.stepper != null) && (this.stepper.fromHeight != -9999))
				{
					this.stepper.fromHeight = Layout.scale(oldHeight, this.stepper.fromHeight, newHeight);
				}
			}
			// The shift rules run after the scale rules, so a mode with both bits 4 and 16 applies
			// both to width in turn.
			if ((this.sizeMode & 0x10) == 16)
			{
				if (this.width != -9999)
				{
					this.width = Layout.shift(oldWidth, this.width, newWidth);
				}
				if ((this.stepper != null) && (this.stepper.fromWidth != -9999))
				{
					this.stepper.fromWidth = Layout.shift(oldWidth, this.stepper.fromWidth, newWidth);
				}
			}
			if ((this.sizeMode & 0x20) == 32)
			{
				if (this.height != -9999)
				{
					this.height = Layout.shift(oldHeight, this.height, newHeight);
				}
				if ((this.stepper != null) && (this.stepper.fromHeight != -9999))
				{
					this.stepper.fromHeight = Layout.shift(oldHeight, this.stepper.fromHeight, newHeight);
				}
			}
		}
		// Position goes through setX and setY rather than the fields so subclasses can move
		// dependent content along.
		if ((this.positionFlags & 4) == 4)
		{
			if (this.x != -9999)
			{
				setX(Layout.scale(oldWidth, this.x, newWidth));
			}
			if ((this.stepper != null) && (this.stepper.fromX != -9999))
			{
				this.stepper.fromX = Layout.scale(oldWidth, this.stepper.fromX, newWidth);
			}
		}
		if ((this.positionFlags & 8) == 8)
		{
			if (this.y != -9999)
			{
				setY(Layout.scale(oldHeight, this.y, newHeight));
			}
			if ((this.stepper != null) && (this.stepper.fromY != -9999))
			{
				this.stepper.fromY = Layout.scale(oldHeight, this.stepper.fromY, newHeight);
			}
		}
		// Set even when nothing was rescaled, so isVisible turns true after the first call.
		this.painted = true;
	}
	
	// rescales width and height, keeping their ratio (in thousandths)
	private void applyAspect(int newWidth, int newHeight, int oldWidth, int oldHeight)
	{
		// Ratio is width per height in thousandths, e.g. 200 by 100 gives 2000.
		int ratio = (1000 * this.width / this.height);
		this.width = Layout.scale(oldWidth, this.width, newWidth);
		this.height = Layout.scale(oldHeight, this.height, newHeight);
		// Integer division means small rounding differences already count as a changed ratio and
		// trigger the correction.
		if ((1000 * this.width / this.height) != ratio)
		{
			// Both quotients use integer division, so while the sizes are smaller than the old
			// dimensions both are 0 and the else branch adjusts width.
			if ((this.width / oldWidth) < (this.height / oldHeight))
			{
				// With ratio 2000 and a scaled width of 300, height becomes 1000 * 300 / 2000 =
				// 150.
				this.height = 1000 * this.width / ratio;
			}
			else
			{
				this.width = this.height * ratio / 1000;
			}
		}
	}

	/**
	 * Integer-valued properties go through Integer.parseInt, so a non-numeric value throws
	 * NumberFormatException before anything is changed.
	 */
	public void setProperty(String name, String value)
	{
		if (name.equals("A8"))
		{
			setX(Integer.parseInt(value));
		}
		else if (name.equals("Vq"))
		{
			setY(Integer.parseInt(value));
		}
		else if (name.equals("xE"))
		{
			this.width = Integer.parseInt(value);
		}
		else if (name.equals("st"))
		{
			this.height = Integer.parseInt(value);
		}
		else if (name.equals("BV"))
		{
			Utils.readAlignment(this, value);
		}
		else if (name.equals("MC"))
		{
			this.name = value;
		}
		else if (name.equals("oY"))
		{
			this.behaviorNames = value;
		}
		else if (name.equals("qf"))
		{
			this.visible = value.equals("true");
		}
		else if (name.equals("co"))
		{
			Utils.readSizeMode(this, value);
		}
		else if (name.equals("n9"))
		{
			Utils.readPosFlags(this, value);
		}
		else if (name.equals("cF"))
		{
			this.keepAspect = value.equals("true");
		}
		else if (name.startsWith("dh."))
		{
			// Strips everything up to the first dot, e.g. dh.abc passes abc to the stepper,
			// creating the stepper if needed.
			getStepper().setProperty(name.substring(name.indexOf('.') + 1), value);
		}
		else if (name.equals("CY"))
		{
			this.opacity = Integer.parseInt(value);
		}
		else
		{
			// Unknown names are logged with the element name as prefix and otherwise ignored.
			AppState.log(2, 1, this.name + '.' + name, true);
		}
	}


	/**
	 * Returns the interpolated values from the getters, not the raw fields; unknown names yield
	 * null without logging.
	 */
	public Object getProperty(String name)
	{
		Object attrObj = null;
		if (name.equals("A8"))
		{
			attrObj = new Integer(getX());
		}
		else if (name.equals("Vq"))
		{
			attrObj = new Integer(getY());
		}
		else if (name.equals("xE"))
		{
			attrObj = new Integer(getWidth());
		}
		else if (name.equals("st"))
		{
			attrObj = new Integer(getHeight());
		}
		else if (name.equals("BV"))
		{
			attrObj = Utils.writeAlignment(this);
		}
		else if (name.equals("MC"))
		{
			attrObj = this.name;
		}
		else if (name.equals("oY"))
		{
			attrObj = this.behaviorNames;
		}
		else if (name.equals("qf"))
		{
			attrObj = new Boolean(this.visible);
		}
		else if (name.equals("co"))
		{
			attrObj = Utils.writeSizeMode(this);
		}
		else if (name.equals("n9"))
		{
			attrObj = Utils.writePosFlags(this);
		}
		else if (name.equals("cF"))
		{
			attrObj = new Boolean(this.keepAspect);
		}
		else if (name.startsWith("dh."))
		{
			// Reading does not create a stepper: without one the read is logged and null is
			// returned.
			if (hasStepper()) 
			{
				attrObj = getStepper().getProperty(name.substring(name.indexOf('.') + 1));
			}
			else
			{
				AppState.log(2, 2, new StringBuffer().append(this.name).append('.').append(name).toString(), true);
			}
		}
		else if (name.equals("CY"))
		{
			attrObj = new Integer(getOpacity());
		}
		return attrObj;
	}


	/**
	 * Each pair is passed to setProperty only when Utils.bindExpression returns true for it; the
	 * call is virtual, so subclass property names are handled too.
	 */
	public final void applyAttributes(Attributes attrs)
	{
		for (int i = 0; i < attrs.size(); i++)
		{
			if (Utils.bindExpression(this.name, attrs.keyAt(i), attrs.valueAt(i)))
			{
				setProperty(attrs.keyAt(i), attrs.valueAt(i));
			}
		}
	}


	/**
	 * Only P0 is handled, by calling reset; every call returns null.
	 */
	public Object invokeFunction(String name, Vector parameters)
	{
		if (name.equals("P0"))
		{
			reset();
		}
		else
		{
			AppState.log(2, 3, this.name + '.' + name, true);
		}
		return null;
	}

	public abstract void paint(Graphics g);
}
