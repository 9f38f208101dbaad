package unnamed;

import java.util.Hashtable;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

public final class FontCache {
    private BitmapFont renderer;
    private static FontCache INSTANCE;
    private BaseComponent fontSpec;
    private Hashtable iconSizes = null;

    private static FontCache getInstance() {
        if (INSTANCE == null) {
            INSTANCE = new FontCache();
        }
        return INSTANCE;
    }

    public static void reset() {
        INSTANCE = null;
    }

    public static void putIconSizes(final String s, final String[] array) {
        final FontCache instance = getInstance();
        if (instance.iconSizes == null) {
            instance.iconSizes = new Hashtable(0);
        }
        instance.iconSizes.put(s, array);
    }

    public static FontCache create(final BaseComponent fontSpec) throws IllegalArgumentException {
        final FontCache instance = getInstance();
        instance.fontSpec = fontSpec;
        BitmapFont renderer;
        // face value 128 selects a bitmap font
        if (fontSpec.gap == 128) {
            String label = fontSpec.label;
            if (label == null || label.length() == 0) {
                label = ((instance.iconSizes.size() > 0) ? ((String) instance.iconSizes.keys().nextElement()) : "Bitmap");
            }
            if (instance.iconSizes.get(label) == null || ((String[]) instance.iconSizes.get(label)).length != 5) {
                AppState.log(0, 17, label, true);
                return instance;
            }
            renderer = BitmapFont.create(fontSpec, (String[]) instance.iconSizes.get(label));
        }
        else {
            renderer = null;
        }
        instance.renderer = renderer;
        return instance;
    }

    public final int getHeight2() {
        return (this.renderer == null) ? Font.getFont(this.fontSpec.gap, this.fontSpec.scroll, this.fontSpec.fontSize).getHeight() : this.renderer.charHeight;
    }

    public final int measureWidth(final String s) throws NullPointerException {
        return (this.renderer == null) ? Font.getFont(this.fontSpec.gap, this.fontSpec.scroll, this.fontSpec.fontSize).stringWidth(s) : this.renderer.stringWidth(s);
    }

    public final void drawText(final Graphics graphics, final String s, final int n, final int n2, final int n3) {
        if (this.renderer == null) {
            graphics.setColor(this.fontSpec.color);
            graphics.setFont(Font.getFont(this.fontSpec.gap, this.fontSpec.scroll, this.fontSpec.fontSize));
            graphics.drawString(s, n, n2, n3);
        }
        else {
            this.renderer.drawString(graphics, s, n, n2, n3);
        }
    }
}
