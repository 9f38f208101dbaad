/*
 * A page container driven by an overlay image, whose position picks the page, and a header frame
 * placed above the first page. Painting lays out the header and pages, then the overlay, and
 * returns to the first page. Each key press first selects the page under the overlay. It then
 * forwards the key to that page, or fires every page whose shortcut matches. The overlay must have
 * been configured through a "u0." property before painting or key handling, since both use it
 * without a null check.
 */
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

    public final void paintClipped(final Graphics graphics, final int x, final int y, final int width, final int height) {
        // The header copies the first page's position and width and is inserted just before that
        // page.
        this.collectPages();
        this.header.setX(((Widget) this.pages.firstElement()).getX());
        this.header.setY(((Widget) this.pages.firstElement()).getY());
        this.header.width = ((Widget) this.pages.firstElement()).width;
        this.insertElementAt(this.header, this.indexOf(this.pages.firstElement()));
        super.paintClipped(graphics, x, y, width, height);
        this.overlay.paintClipped(graphics, x, y, width, height);
        // Measuring leaves the first page current.
        this.setCurrentIndex(0);
    }

    public final void setLevel(final int keyCode) {
        super.setLevel(keyCode);
        Widget o = null;
        final Enumeration elements = this.pages.elements();
        // The first page is skipped here and serves only as the fallback when no other page
        // contains the overlay's position.
        elements.nextElement();
        while (elements.hasMoreElements() && !Layout.contains(o = (Widget) elements.nextElement(), this.overlay.getX(), this.overlay.getY())) {
            o = null;
        }
        if (o != null) {
            if (this.getCurrentPage() != o) {
                this.showPage((Cell) o);
            }
        }
        else if (this.pages.firstElement() != this.getCurrentPage()) {
            this.showPage((Cell) this.pages.firstElement());
        }
        if (this.getCurrentPage() == null) {
            return;
        }
        // Known codes go to the current page's handlers: -156 and -155 to the right and left soft
        // keys, -158 to select, and 1, 2, 6 and 5 to up, left, down and right.
        switch (keyCode) {
            default: {
                final Enumeration elements2 = this.pages.elements();
                while (elements2.hasMoreElements()) {
                    final Widget o2;
                    if ((o2 = (Widget) elements2.nextElement()) instanceof Cell) {
                        final Cell cell;
                        // A shortcut matches on its first character in either case, e.g. "a"
                        // matches codes 97 and 65. Every match is shown and fired, so the last one
                        // stays current.
                        if ((cell = (Cell) o2).getShortcut() != null && (cell.getShortcut().toLowerCase().charAt(0) == keyCode || cell.getShortcut().toUpperCase().charAt(0) == keyCode)) {
                            this.showPage(cell);
                            cell.fireShortcut();
                        }
                    }
                }
                return;
            }
            case -156: {
                this.getCurrentPage().fireRightSoftKey();
                return;
            }
            case -155: {
                this.getCurrentPage().fireLeftSoftKey();
                return;
            }
            case -158: {
                this.getCurrentPage().fireSelect();
                return;
            }
            case 1: {
                this.getCurrentPage().fireUp();
                return;
            }
            case 2: {
                this.getCurrentPage().fireLeft();
                return;
            }
            case 6: {
                this.getCurrentPage().fireDown();
                return;
            }
            case 5: {
                this.getCurrentPage().fireRight();
                return;
            }
        }
    }

    private String getHeaderScript() {
        return this.header.selectScript;
    }

    private void setHeaderScript(final String selectScript) {
        this.header.selectScript = selectScript;
    }

    public final void paint(final Graphics graphics) {
        super.paint(graphics);
        // The overlay is drawn last so it sits on top of the pages.
        this.overlay.paint(graphics);
    }

    public final void setProperty(final String name, final String value) {
        if (name.startsWith("u0.")) {
            if (this.overlay == null) {
                this.overlay = new ImageBox();
            }
            this.overlay.setProperty(name.substring(name.indexOf('.') + 1), value);
        }
        else if (name.equals("H7")) {
            // "H7" stores the header's select script.
            this.setHeaderScript(value);
        }
        else {
            super.setProperty(name, value);
        }
    }

    public final Object getProperty(final String name) {
        return (name.startsWith("u0.") && this.overlay != null) ? this.overlay.getProperty(name.substring(name.indexOf('.') + 1)) : (name.equals("H7") ? this.getHeaderScript() : super.getProperty(name));
    }
}
