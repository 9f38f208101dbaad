/*
 * Shows one line of a multi-line text, picked by the global AppState.clickCount, in a font built
 * from this widget's face, style and size. setText splits the text on "|" into lines, and
 * currentLine serves both painting and the "QV" property. During paintClipped the superclass runs
 * first. After that, any width or height still at -9999 is filled from the current line's measured
 * width and the font height.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

public class BaseComponent extends Widget {
  
  /**
   * null when there is no text; otherwise one entry per "|"-separated token.
   */
  public String [] lines = null;
  public String label = null;
  
  public int fontFace = 0;
  public int fontStyle = 0;
  public int fontSize = 8;
  public int color = 0xFF000000;

  public String currentLine() {
    String text = "";
    if (lines != null) {
      // With lines {"A","B"}, clickCount 1 gives "B" and clickCount 2 falls back to "A".
      text = (lines.length - 1 >= AppState.clickCount ? lines[AppState.clickCount] : lines[0]);
    }
    return text;
  }

  public void setText(String text) {
    if (text == null || text.length() == 0) {
      lines = null;
    } else {
      Tokenizer lineParser;
      int count;
      
      // Two-character backslash-n sequences become real newlines before the split, so a token can
      // hold a line break while "|" still separates lines.
      lineParser = new Tokenizer( Tokenizer .replace(text, "\\n", "\n"), "|");      
      
      if ((count = lineParser.countTokens()) > 0) 
      {
        int index = 0;
        lines = new String[count];
        String nextToken = null;
        
        while (lineParser.hasMoreTokens()) 
        {
          nextToken = lineParser.nextToken();
          lines[index++] = nextToken;
        }
      }
    }
  }

  public final int getFontFace() {
    return fontFace;
  }

  public final int getFontSize() {
    return fontSize;
  }

  public final int getFontStyle() {
    return fontStyle;
  }

  public final void setFontFace( int value ) {
    fontFace = value;
  }

  public final void setFontSize( int value ) {
    fontSize = value;
  }

  public final void setFontStyle( int value ) {
    fontStyle = value;
  }

  public final int getTextHeight() {
    return this.getFont().getHeight();
  }

  public final FontCache getFont() {
    return FontCache.create(this);
  }

  public final int measureText(String text) {
    return this.getFont().measureWidth(text);
  }

  public void layoutText(int clipWidth) {
    // -9999 marks a size not set; explicit widths and heights are kept.
    if (this.getWidth() == -9999) {
      this.width = this.measureText(this.currentLine());
    }
    if (this.getHeight() == -9999) {
      this.height = this.getTextHeight();
    }
  }

  public void paintClipped(Graphics g, int x, int y, int clipWidth, int clipHeight) {
    super.paintClipped(g, x, y, clipWidth, clipHeight);
    int visibleWidth = g.getClipWidth();
    // Sizing runs after the superclass pass, so an unset size is filled from the text shown at
    // that moment.
    this.layoutText(visibleWidth);
  }

  public void paint(Graphics g) {
    this.drawText(g, this.getX(), this.getY(), this.alignment);
  }

  public void drawText(Graphics g, int x, int y, int anchor) {
    if (this.drawIfVisible(g)) {
      // a vertically centred anchor is drawn as a top anchor shifted by half the text height
      if ((anchor & Graphics.VCENTER) != 0) {
        // Example: with font height 12 and y 50, the text is drawn top-anchored at 44.
        y -= this.getTextHeight() / 2;
        anchor = (anchor & ~Graphics.VCENTER) | Graphics.TOP;
      }
      this.getFont().drawText(g, this.currentLine(), x, y, anchor);
    }
  }

  public void setProperty(String propertyName, String value) {
    if (propertyName.equals("QV")) {
      this.setText(value);
    } else if (propertyName.equals("G7")) {
      Utils.readFontFace(this, value);
    } else if (propertyName.equals("qk")) {
      Utils.readFontStyle(this, value);
    } else if (propertyName.equals("Du")) {
      Utils.readFontSize(this, value);
    } else if (propertyName.equals("MD")) {
      // Parsing as long and then casting lets eight-digit values with the top bit set fit:
      // "FF000000" becomes 0xFF000000, which Integer.parseInt would reject.
      this.color = (int) Long.parseLong(value, 16);
    } else if ( propertyName.equals("yY")) {
      this.label = value;
    } else {
      super.setProperty(propertyName, value);
    }
  }

  public Object getProperty(String name) {
    Object value = null;
    if (name.equals("QV")) {
      // Only the line currently shown is returned, not the full "|"-joined text.
      value = this.currentLine();
    } else if (name.equals("G7")) {
      value = Utils.writeFontFace(this);
    } else if (name.equals("qk")) {
      value = Utils.writeFontStyle(this);
    } else if (name.equals("Du")) {
      value = Utils.writeFontSize(this);
    } else if (name.equals("MD")) {
      // Writes lower-case hex without a prefix, e.g. "ff000000", which the "MD" branch of
      // setProperty reads back.
      value = Integer.toHexString(this.color);
    } else if (name.equals("yY")) {
      value = this.label;
    } else {
      value = super.getProperty(name);
    }
    return value;
  }
}
