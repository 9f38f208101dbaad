/*
 * A text cell that can carry up to three image children, each created when a property with its
 * prefix is first set and configured by the rest of the property name. Painting first lays the
 * children out at the frame's position, shifted by offset. It then shows the first image while
 * inactive and the second while active (or the first under the second when swapping is on), and
 * the third while select has toggled it on. Last comes the text, bold when active and underlined
 * when toggled. An empty text turns the frame into an image-only item sized to its first image.
 */
package unnamed;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

public final class Frame extends Cell {

    public ImageBox primary = null;
    private ImageBox secondary = null;
    private ImageBox tertiary = null;
    private boolean useOffset = true;
    private boolean layoutEnabled = true;
    private boolean flipped = false;
    public int offset = 0;
    private boolean swapChildren = false;
    /**
     * -9999 is a sentinel that no real position matches, so the next relayout always repositions
     * the children.
     */
    private int lastX = -9999;
    private int lastY = -9999;

    public Frame() {
        this.alignment = Graphics.VCENTER | Graphics.LEFT;
    }

    /**
     * Repositions the children only when the frame has moved since the last layout, and hands them
     * the frame's alignment as well.
     */
    private void relayout() {
        if (!this.layoutEnabled) {
            return;
        }
        if (this.lastX != this.getX() || this.lastY != this.getY()) {
            this.lastX = this.getX();
            this.lastY = this.getY();
            // The shift applies only when a first or second image exists; for example, frame x 10
            // with offset 20 places every image at x 30.
            final ImageBox imageBox = (this.primary == null) ? this.secondary : this.primary;
            if (this.useOffset && imageBox != null) {
                // Because lastX keeps the shifted value, a nonzero offset makes the next position
                // check see a change and repeat the layout.
                this.lastX = this.getX() + this.offset;
            }
            if (this.primary != null) {
                this.primary.setX(this.lastX);
                this.primary.setY(this.lastY);
                if (this.alignment != this.primary.alignment) {
                    this.primary.alignment = this.alignment;
                }
            }
            if (this.secondary != null) {
                this.secondary.setX(this.lastX);
                this.secondary.setY(this.lastY);
                if (this.alignment != this.secondary.alignment) {
                    this.secondary.alignment = this.alignment;
                }
            }
            if (this.tertiary != null) {
                this.tertiary.setX(this.lastX);
                this.tertiary.setY(this.lastY);
                if (this.alignment != this.tertiary.alignment) {
                    this.tertiary.alignment = this.alignment;
                }
            }
        }
    }

    /**
     * Select toggles the third image's visibility only when that image exists, and it does so
     * before the cell's own select handling runs.
     */
    public final void fireSelect() {
        if (this.tertiary != null) {
            this.flipped = !this.flipped;
        }
        super.fireSelect();
    }

    public final void paintClipped(final Graphics graphics, final int x, final int y, final int width, final int height) {
        super.paintClipped(graphics, x, y, width, height);
        // Empty text with a first image switches off text drawing and the offset, and the frame
        // takes that image's size.
        if (this.currentLine().equals("") && this.primary != null) {
            this.useOffset = false;
            this.width = this.primary.getWidth();
            this.height = this.primary.getHeight();
        }
        if (this.primary != null) {
            this.primary.paintClipped(graphics, x, y, width, height);
        }
        if (this.secondary != null) {
            this.secondary.paintClipped(graphics, x, y, width, height);
        }
        if (this.tertiary != null) {
            this.tertiary.paintClipped(graphics, x, y, width, height);
        }
        // Resetting the cached position forces relayout to place the children after measuring,
        // even if the frame did not move.
        this.lastX = -9999;
        this.lastY = -9999;
        this.relayout();
    }

    public final void paint(final Graphics graphics) {
        if (this.layoutEnabled) {
            this.relayout();
            // In swap mode the first image is a constant background with the second drawn over it
            // while active; otherwise the first shows only while inactive and the second only
            // while active.
            if (this.swapChildren) {
                if (this.primary != null) {
                    this.primary.paint(graphics);
                }
                if (this.active && this.secondary != null) {
                    this.secondary.paint(graphics);
                }
            }
            else {
                if (!this.active && this.primary != null) {
                    this.primary.paint(graphics);
                }
                if (this.active && this.secondary != null) {
                    this.secondary.paint(graphics);
                }
            }
            if (this.flipped && this.tertiary != null) {
                this.tertiary.paint(graphics);
            }
        }
        // Text is drawn only while useOffset is true, so image-only frames skip it; the style is
        // rebuilt on each paint from active and flipped.
        if (this.useOffset) {
            this.fontStyle = 0;
            if (this.active) {
                this.fontStyle |= Font.STYLE_BOLD;
            }
            if (this.flipped) {
                this.fontStyle |= Font.STYLE_UNDERLINED;
            }
            super.paint(graphics);
        }
    }

    public final void setProperty(final String name, final String value) {
        // The part after the first dot goes to the child, e.g. "u0.abc" sets "abc" on the first
        // image.
        if (name.startsWith("u0.")) {
            if (this.primary == null) {
                this.primary = new ImageBox();
            }
            this.primary.setProperty(name.substring(name.indexOf('.') + 1), value);
        }
        else if (name.startsWith("M6.")) {
            if (this.secondary == null) {
                this.secondary = new ImageBox();
            }
            this.secondary.setProperty(name.substring(name.indexOf('.') + 1), value);
        }
        else if (name.startsWith("kO.")) {
            if (this.tertiary == null) {
                this.tertiary = new ImageBox();
            }
            this.tertiary.setProperty(name.substring(name.indexOf('.') + 1), value);
        }
        else if (name.equals("Gj")) {
            // Flags become true only for the exact string "true"; any other value, including
            // "TRUE", clears them.
            this.useOffset = value.equals("true");
        }
        else if (name.equals("vD")) {
            this.layoutEnabled = value.equals("true");
        }
        else if (name.equals("ul")) {
            this.swapChildren = value.equals("true");
        }
        else if (name.equals("Bb")) {
            this.flipped = value.equals("true");
        }
        else if (name.equals("oc")) {
            // A non-numeric value throws NumberFormatException from parseInt.
            this.offset = Integer.parseInt(value);
        }
        else {
            super.setProperty(name, value);
        }
    }

    public final Object getProperty(final String name) {
        // A child-prefixed name falls through to the superclass when that child was never created;
        // flags and offset come back boxed.
        return (name.startsWith("u0.") && this.primary != null) ? this.primary.getProperty(name.substring(name.indexOf('.') + 1)) : ((name.startsWith("M6.") && this.secondary != null) ? this.secondary.getProperty(name.substring(name.indexOf('.') + 1)) : ((name.startsWith("kO.") && this.tertiary != null) ? this.tertiary.getProperty(name.substring(name.indexOf('.') + 1)) : (name.equals("Gj") ? new Boolean(this.useOffset) : (name.equals("vD") ? new Boolean(this.layoutEnabled) : (name.equals("ul") ? new Boolean(this.swapChildren) : (name.equals("Bb") ? new Boolean(this.flipped) : (name.equals("oc") ? new Integer(this.offset) : super.getProperty(name))))))));
    }
}
