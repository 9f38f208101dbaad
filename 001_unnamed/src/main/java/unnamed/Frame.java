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
    private int lastX = -9999;
    private int lastY = -9999;

    public Frame() {
        this.alignment = 6;
    }

    private void relayout() {
        if (!this.layoutEnabled) {
            return;
        }
        if (this.lastX != this.getX() || this.lastY != this.getY()) {
            this.lastX = this.getX();
            this.lastY = this.getY();
            final ImageBox imageBox = (this.primary == null) ? this.secondary : this.primary;
            if (this.useOffset && imageBox != null) {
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

    public final void onShow() {
        if (this.tertiary != null) {
            this.flipped = !this.flipped;
        }
        super.onShow();
    }

    public final void paintClipped(final Graphics graphics, final int n, final int n2, final int n3, final int n4) {
        super.paintClipped(graphics, n, n2, n3, n4);
        if (this.currentLine().equals("") && this.primary != null) {
            this.useOffset = false;
            this.width = this.primary.getWidth();
            this.height = this.primary.getHeight();
        }
        if (this.primary != null) {
            this.primary.paintClipped(graphics, n, n2, n3, n4);
        }
        if (this.secondary != null) {
            this.secondary.paintClipped(graphics, n, n2, n3, n4);
        }
        if (this.tertiary != null) {
            this.tertiary.paintClipped(graphics, n, n2, n3, n4);
        }
        this.lastX = -9999;
        this.lastY = -9999;
        this.relayout();
    }

    public final void paint(final Graphics graphics) {
        if (this.layoutEnabled) {
            this.relayout();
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

    public final void setProperty(final String s, final String s2) {
        if (s.startsWith("u0.")) {
            if (this.primary == null) {
                this.primary = new ImageBox();
            }
            this.primary.setProperty(s.substring(s.indexOf(46) + 1), s2);
        }
        else if (s.startsWith("M6.")) {
            if (this.secondary == null) {
                this.secondary = new ImageBox();
            }
            this.secondary.setProperty(s.substring(s.indexOf(46) + 1), s2);
        }
        else if (s.startsWith("kO.")) {
            if (this.tertiary == null) {
                this.tertiary = new ImageBox();
            }
            this.tertiary.setProperty(s.substring(s.indexOf(46) + 1), s2);
        }
        else if (s.equals("Gj")) {
            this.useOffset = s2.equals("true");
        }
        else if (s.equals("vD")) {
            this.layoutEnabled = s2.equals("true");
        }
        else if (s.equals("ul")) {
            this.swapChildren = s2.equals("true");
        }
        else if (s.equals("Bb")) {
            this.flipped = s2.equals("true");
        }
        else if (s.equals("oc")) {
            this.offset = Integer.parseInt(s2);
        }
        else {
            super.setProperty(s, s2);
        }
    }

    public final Object getProperty(final String s) {
        return (s.startsWith("u0.") && this.primary != null) ? this.primary.getProperty(s.substring(s.indexOf(46) + 1)) : ((s.startsWith("M6.") && this.secondary != null) ? this.secondary.getProperty(s.substring(s.indexOf(46) + 1)) : ((s.startsWith("kO.") && this.tertiary != null) ? this.tertiary.getProperty(s.substring(s.indexOf(46) + 1)) : (s.equals("Gj") ? new Boolean(this.useOffset) : (s.equals("vD") ? new Boolean(this.layoutEnabled) : (s.equals("ul") ? new Boolean(this.swapChildren) : (s.equals("Bb") ? new Boolean(this.flipped) : (s.equals("oc") ? new Integer(this.offset) : super.getProperty(s))))))));
    }
}
