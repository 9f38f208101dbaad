/*
 * Image box that fills its paint clip with copies of its image, starting at the clip's top-left
 * corner, with tiling along each axis switched by two properties.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

public final class TiledBackground2 extends ImageBox {
	private boolean tileHorizontally;
	private boolean tileVertically;

	public TiledBackground2() {
		tileHorizontally = true;
		tileVertically = true;
		alignment = Graphics.HCENTER | Graphics.VCENTER;
		setX(0);
		setY(0);
	}

	/**
	 * Tiles start at the clip origin: a 100x50 clip with a 40x30 image draws at x 0, 40, 80 and y
	 * 0, 30, six copies. With tiling off on an axis, the range covers one image from the clip
	 * edge.
	 */
	public final void paint(Graphics g) {
		int bottom = g.getClipHeight() + g.getClipY();
		int right = g.getClipWidth() + g.getClipX();
		int height = getImage().getHeight();
		int width = getImage().getWidth();
		if (!tileVertically) {
			bottom = height + g.getClipY();
		}
		if (!tileHorizontally) {
			right = width + g.getClipX();
		}
		for (int x = g.getClipX(); x < right; x += width) {
			for (int y = g.getClipY(); y < bottom; y += height) {
				g.drawImage(getImage(), x, y, Graphics.TOP | Graphics.LEFT);
			}
		}
	}

	public final boolean drawIfVisible(Graphics g) {
		return true;
	}

	public final void setProperty(String propertyName, String value) {
		if (propertyName.equals("fJ")) {
			// Only the exact text "true" enables tiling; any other value disables it.
			tileVertically = value.equals("true");
			return;
		}
		if (propertyName.equals("e0")) {
			tileHorizontally = value.equals("true");
			return;
		} else {
			super.setProperty(propertyName, value);
			return;
		}
	}

	public final Object getProperty(String propertyName) {
		Object value = null;
		if (propertyName.equals("fJ")) {
			value = new Boolean(tileVertically);
		} else if (propertyName.equals("e0")) {
			value = new Boolean(tileHorizontally);
		} else {
			value = super.getProperty(propertyName);
		}
		return value;
	}
	
}
