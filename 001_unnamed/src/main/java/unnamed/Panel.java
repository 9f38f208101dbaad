package unnamed;

import java.util.Enumeration;

import javax.microedition.lcdui.Graphics;

public final class Panel extends PageContainer {

    private ImageBox overlay;
    private Frame header;

    public Panel() {
        this.overlay = null;
        this.header = new Frame();
    }

    public final void paintClipped(final Graphics graphics, final int n, final int n2, final int n3, final int n4) {
        this.collectPages();
        this.header.setX(((Widget) this.pages.firstElement()).getX());
        this.header.setY(((Widget) this.pages.firstElement()).getY());
        this.header.width = ((Widget) this.pages.firstElement()).width;
        this.insertElementAt(this.header, this.indexOf(this.pages.firstElement()));
        super.paintClipped(graphics, n, n2, n3, n4);
        this.overlay.paintClipped(graphics, n, n2, n3, n4);
        this.setCurrentIndex(0);
    }

    public final void setLevel(final int n) {
        super.setLevel(n);
        Widget o = null;
        final Enumeration elements = this.pages.elements();
        elements.nextElement();
        while (elements.hasMoreElements() && !Layout.contains(o = (Widget) elements.nextElement(), this.overlay.getX(), this.overlay.getY())) {
            o = null;
        }
        if (o != null) {
            if (this.getCurrentPage() != o) {
                this.showPage((Cell) o);
            }
        }
        else if ((Cell) this.pages.firstElement() != this.getCurrentPage()) {
            this.showPage((Cell) this.pages.firstElement());
        }
        if (this.getCurrentPage() == null) {
            return;
        }
        switch (n) {
            default: {
                final Enumeration elements2 = this.pages.elements();
                while (elements2.hasMoreElements()) {
                    final Widget o2;
                    if ((o2 = (Widget) elements2.nextElement()) instanceof Cell) {
                        final Cell cell;
                        if ((cell = (Cell) o2).getShortcut() != null && (cell.getShortcut().toLowerCase().charAt(0) == n || cell.getShortcut().toUpperCase().charAt(0) == n)) {
                            this.showPage(cell);
                            cell.fireClick();
                        }
                    }
                }
                return;
            }
            case -156: {
                this.getCurrentPage().fireBlur();
                return;
            }
            case -155: {
                this.getCurrentPage().fireFocus();
                return;
            }
            case -158: {
                this.getCurrentPage().onShow();
                return;
            }
            case 1: {
                this.getCurrentPage().firePress();
                return;
            }
            case 2: {
                this.getCurrentPage().fireDrag();
                return;
            }
            case 6: {
                this.getCurrentPage().fireRelease();
                return;
            }
            case 5: {
                this.getCurrentPage().fireHover();
                return;
            }
        }
    }

    private String getTitle2() {
        return this.header.showScript;
    }

    private void setTitle(final String showScript) {
        this.header.showScript = showScript;
    }

    public final void paint(final Graphics graphics) {
        super.paint(graphics);
        this.overlay.paint(graphics);
    }

    public final void setProperty(final String s, final String s2) {
        if (s.startsWith("u0.")) {
            if (this.overlay == null) {
                this.overlay = new ImageBox();
            }
            this.overlay.setProperty(s.substring(s.indexOf(46) + 1), s2);
        }
        else if (s.equals("H7")) {
            this.setTitle(s2);
        }
        else {
            super.setProperty(s, s2);
        }
    }

    public final Object getProperty(final String s) {
        return (s.startsWith("u0.") && this.overlay != null) ? this.overlay.getProperty(s.substring(s.indexOf(46) + 1)) : (s.equals("H7") ? this.getTitle2() : super.getProperty(s));
    }
}
