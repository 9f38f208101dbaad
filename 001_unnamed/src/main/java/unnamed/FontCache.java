/*
 * Caches one shared text renderer. create points it at a font spec and picks either a device font
 * or a bitmap font registered earlier through putBitmapFont. getHeight, measureWidth and drawText
 * then delegate to whichever was chosen. Every call to create returns the same lazily built
 * instance and overwrites its spec, so a result kept from an earlier create follows the latest
 * spec. reset drops that instance together with all registered bitmap fonts.
 */
package unnamed;

import java.util.Hashtable;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

public final class FontCache {
    private BitmapFont renderer;
    private static FontCache INSTANCE;
    private BaseComponent fontSpec;
    private Hashtable bitmapFonts = null;

    private static FontCache getInstance() {
        if (INSTANCE == null) {
            INSTANCE = new FontCache();
        }
        return INSTANCE;
    }

    public static void reset() {
        INSTANCE = null;
    }

    /**
     * A later registration under the same name replaces the earlier one, and the table is built on
     * first use.
     */
    public static void putBitmapFont(final String s, final String[] array) {
        final FontCache instance = getInstance();
        if (instance.bitmapFonts == null) {
            instance.bitmapFonts = new Hashtable(0);
        }
        instance.bitmapFonts.put(s, array);
    }

    public static FontCache create(final BaseComponent fontSpec) throws IllegalArgumentException {
        final FontCache instance = getInstance();
        instance.fontSpec = fontSpec;
        BitmapFont renderer;
        // face value 128 selects a bitmap font
        if (fontSpec.fontFace == 128) {
            String label = fontSpec.label;
            if (label == null || label.length() == 0) {
                // With no label, the font falls back to whichever name the table enumerates first,
                // or to "Bitmap" when none is registered.
                label = ((instance.bitmapFonts.size() > 0) ? ((String) instance.bitmapFonts.keys().nextElement()) : "Bitmap");
            }
            // Only five-entry arrays are accepted; on a miss the error is logged and the renderer
            // from the previous create is left in place.
            if (instance.bitmapFonts.get(label) == null || ((String[]) instance.bitmapFonts.get(label)).length != 5) {
                AppState.log(0, 17, label, true);
                return instance;
            }
            renderer = BitmapFont.create(fontSpec, (String[]) instance.bitmapFonts.get(label));
        }
        else {
            renderer = null;
        }
        instance.renderer = renderer;
        return instance;
    }

    public final int getHeight() {
        // A null renderer means a device font built from the spec's face, style and size.
        return (this.renderer == null) ? Font.getFont(this.fontSpec.fontFace, this.fontSpec.fontStyle, this.fontSpec.fontSize).getHeight() : this.renderer.charHeight;
    }

    public final int measureWidth(final String s) throws NullPointerException {
        return (this.renderer == null) ? Font.getFont(this.fontSpec.fontFace, this.fontSpec.fontStyle, this.fontSpec.fontSize).stringWidth(s) : this.renderer.stringWidth(s);
    }

    public final void drawText(final Graphics graphics, final String s, final int x, final int y, final int anchor) {
        if (this.renderer == null) {
            graphics.setColor(this.fontSpec.color);
            graphics.setFont(Font.getFont(this.fontSpec.fontFace, this.fontSpec.fontStyle, this.fontSpec.fontSize));
            graphics.drawString(s, x, y, anchor);
        }
        else {
            this.renderer.drawString(graphics, s, x, y, anchor);
        }
    }
}
