/*
 * Paints a rounded rectangle as a fill followed by an outline, skipping either pass whose color is
 * -9999. Corner arc sizes are set and read through the "Sq" and "pa" string properties, and other
 * keys go to ShapeBase.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

public class RoundRect extends ShapeBase {
    public int arcWidth = 0;
    public int arcHeight = 0;

    public void paint(Graphics g) {
        if (this.fillColor != -9999) {
            g.setColor(this.fillColor);
            g.fillRoundRect(Layout.getAbsoluteX(this), Layout.getAbsoluteY(this), this.getWidth(), this.getHeight(), this.arcWidth, this.arcHeight);
        }

        if (this.outlineColor != -9999) {
            g.setColor(this.outlineColor);
            g.drawRoundRect(Layout.getAbsoluteX(this), Layout.getAbsoluteY(this), this.getWidth(), this.getHeight(), this.arcWidth, this.arcHeight);
        }

    }

    public final void paintOutline(Graphics g) {
        // Unlike paint, this positions the outline with getX and getY rather than Layout's
        // absolute coordinates.
        if (this.outlineColor != -9999) {
            g.setColor(this.outlineColor);
            g.drawRoundRect(this.getX(), this.getY(), this.getWidth(), this.getHeight(), this.arcWidth, this.arcHeight);
        }

    }

    public void setProperty(String key, String value) {
        if (key.equals("Sq")) {
            // Integer.parseInt throws NumberFormatException on a non-numeric value, leaving the
            // arc unchanged.
            this.arcWidth = Integer.parseInt(value);
        } else if (key.equals("pa")) {
            this.arcHeight = Integer.parseInt(value);
        } else {
            super.setProperty(key, value);
        }
    }

    public Object getProperty(String key) {
        Object result = null;
        if (key.equals("Sq")) {
            result = new Integer(this.arcWidth);
        } else {
            result = key.equals("pa") ? new Integer(this.arcHeight) : super.getProperty(key);
        }

        return result;
    }
}
