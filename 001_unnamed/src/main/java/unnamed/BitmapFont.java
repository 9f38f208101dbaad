/*
 * Draws text from one glyph-sheet image laid out as a 16 by 16 grid of equal cells, so every
 * character has the same width. create picks the image name by the index from extraOffset, and
 * setFont sizes the cells from the image. drawChars stores the current clip in fields that
 * drawChar restores after each clipRect, so drawChar relies on drawChars running first.
 */
package unnamed;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class BitmapFont {
    private BaseComponent style;
    private int charWidth = 0;
    public int charHeight = 0;
    private ImageBox font = null;
    private int clipX = 0;
    private int clipY = 0;
    private int clipWidth = 0;
    private int clipHeight = 0;

    public static BitmapFont create(BaseComponent style, String[] fontNames) {
        BitmapFont result = new BitmapFont();
        result.style = style;
        if (fontNames != null) {
            result.setFont(fontNames[extraOffset(style.fontSize)]);
        }

        return result;
    }

    // Picks the font variant from the screen height and the requested size.
    private static int extraOffset(int size) {
        // Yields 0 to 4, so fontNames needs an entry at that index. For example, screenHeight 240
        // with size 16 gives 1 + 1 + 2 = 4, and sizes other than 0 and 16 add nothing.
        int index = 0;
        if (AppState.screenHeight > 199) {
            index++;
        }
        if (AppState.screenHeight > 229) {
            index++;
        }
        if (size == 0) {
            index++;
        } else if (size == 16) {
            index += 2;
        }
        return index;
    }

    // The font image holds the glyphs in a 16 x 16 grid.
    private void setFont(String imageName) {
        this.font = new ImageBox();
        this.font.setImageName(imageName);

        // Integer division drops leftover pixels, so a sheet 130 wide gives 8-pixel cells; if
        // sizing throws, the cell sizes stay 0.
        try {
            this.charWidth = this.font.getWidth() / 16;
            this.charHeight = this.font.getHeight() / 16;
        } catch (Exception e) {
            ;
        }

    }

    private int charsWidth(int count) {
        return count * this.charWidth;
    }

    public final int stringWidth(String text) {
        text.toCharArray();
        return this.charsWidth(text.length());
    }

    private void drawChars(Graphics g, char[] chars, int offset, int length, int x, int y, int anchor) {
        Image image = null;
        if (this.style.getOpacity() == 100 && this.style.color == -16777216) {
            image = this.font.getImage();
        } else {
            image = ImageUtil.tintImage(this.font.getImage(), this.font.imageName, this.style.color, this.style.getOpacity(), true);
        }

        g.setColor(this.style.color);
        // Anchors shift the whole run once: RIGHT moves x left by its full width, and HCENTER by
        // half (5 glyphs of width 6 move x by 15). BOTTOM and VCENTER move y up by the cell height
        // or half of it, and glyphs are then drawn TOP|LEFT.
        if ((anchor & Graphics.RIGHT) != 0) {
            x -= this.charsWidth(length);
        } else if ((anchor & Graphics.HCENTER) != 0) {
            x -= this.charsWidth(length) / 2;
        }

        if ((anchor & Graphics.BOTTOM) != 0) {
            y -= this.charHeight;
        } else if ((anchor & Graphics.VCENTER) != 0) {
            y -= this.charHeight / 2;
        }

        // clipRect only intersects, so drawChar needs this saved clip to widen the clip again
        // after each glyph.
        this.clipX = g.getClipX();
        this.clipY = g.getClipY();
        this.clipWidth = g.getClipWidth();
        this.clipHeight = g.getClipHeight();

        for(int i = 0; i < length; ++i) {
            this.drawChar(g, image, chars[offset + i], x, y, Graphics.TOP | Graphics.LEFT);
            x += this.charWidth;
        }

    }

    private void drawChar(Graphics g, Image image, char ch, int x, int y, int anchor) {
        // The whole sheet is drawn offset so the glyph's cell lands on (x, y) and the clip hides
        // the rest. For example, 'A' (65) is column 1, row 4, so 6 by 8 cells put the sheet at (x
        // - 6, y - 32).
        int imageX = x - this.charWidth * (ch % 16);
        int imageY = y - this.charHeight * (ch / 16);
        // Italic draws the cell's top half one pixel right of the bottom half, and bold adds a
        // copy of each half one pixel further right.
        if ((this.style.fontStyle & Font.STYLE_ITALIC) != 0) {
            g.clipRect(x + 1, y, this.charWidth, this.charHeight / 2);
            g.drawImage(image, imageX + 1, imageY, anchor);
            g.setClip(this.clipX, this.clipY, this.clipWidth, this.clipHeight);
            g.clipRect(x, y + this.charHeight / 2, this.charWidth, this.charHeight / 2);
            g.drawImage(image, imageX, imageY, anchor);
            if ((this.style.fontStyle & Font.STYLE_BOLD) != 0) {
                g.setClip(this.clipX, this.clipY, this.clipWidth, this.clipHeight);
                g.clipRect(x, y, this.charWidth, this.charHeight / 2);
                g.drawImage(image, imageX + 2, imageY, anchor);
                g.setClip(this.clipX, this.clipY, this.clipWidth, this.clipHeight);
                g.clipRect(x, y + this.charHeight / 2, this.charWidth, this.charHeight / 2);
                g.drawImage(image, imageX + 1, imageY, anchor);
            }
        } else {
            g.clipRect(x, y, this.charWidth, this.charHeight);
            g.drawImage(image, imageX, imageY, anchor);
            if ((this.style.fontStyle & Font.STYLE_BOLD) != 0) {
                g.drawImage(image, imageX + 1, imageY, anchor);
            }
        }

        g.setClip(this.clipX, this.clipY, this.clipWidth, this.clipHeight);
        if ((this.style.fontStyle & Font.STYLE_UNDERLINED) != 0) {
            g.clipRect(x, y, this.charWidth, this.charHeight);
            g.drawLine(x, y + this.charHeight - 1, x + this.charWidth, y + this.charHeight - 1);
            g.setClip(this.clipX, this.clipY, this.clipWidth, this.clipHeight);
        }

    }

    public final void drawString(Graphics g, String text, int x, int y, int anchor) {
        char[] chars = text.toCharArray();
        this.drawChars(g, chars, 0, text.length(), x, y, anchor);
    }
}
