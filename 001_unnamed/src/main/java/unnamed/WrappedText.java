/*
 * Lays out and draws a text that wraps into several Line widgets and may carry inline [name=value]
 * tags that change text properties part way through. layoutText derives a width when none is set,
 * then wrapText splits the text on newlines and spaces; parseChunk removes each tag, applies it at
 * once so following text is measured in the new style, and records it with its line number and
 * character position. Tags of accepted words are collected in layout order, and drawText replays
 * them in that order at the recorded positions while drawing each line. Text properties are saved
 * before and restored after both layout and painting, and moving, resetting or stepping the whole
 * text also moves or steps each line widget.
 */
package unnamed;

import java.util.Enumeration;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;

public final class WrappedText extends BaseComponent
{
	/**
	 * Upper bound on laid-out lines; -9999 means no limit.
	 */
	public int maxLines = -9999;

	/**
	 * Text properties saved by saveState before tags change them, put back by restoreState.
	 */
	private int savedColor = 0;
	private int savedFontFace = 0;
	private int savedFontStyle = 0;
	private int savedFontSize = 0;
	private int savedOpacity = 0;

    /**
     * Line objects from the last layout; emptied when the whole text fits one untagged line.
     */
    private Vector lines;
    /**
     * Tags of words accepted onto lines, in line and then position order, which drawText relies
     * on.
     */
    private Vector carriedTags;
    /**
     * Tags of the chunk just parsed, kept only until wrapText decides whether its word fits.
     */
    private Vector pendingTags;


	public WrappedText()
	{
		this.lines = new Vector(0);
		this.carriedTags = new Vector(0);
		this.pendingTags = new Vector(0);
	}

	/**
	 * Lines are shifted by the change from the current x, so this must run before super.setX
	 * changes it; e.g. moving from 40 to 50 moves every line right by 10.
	 */
	public final void setX(int i)
	{
		if (getX() != -9999)
		{
			Line l = null;
			int delta = i - getX();
			Enumeration e = this.lines.elements();
			while (e.hasMoreElements())
			{
				// A line with a stepper takes its current x as the animation start, so it slides
				// from where it was.
				if ((l = (Line)e.nextElement()).getWidget().hasStepper())
					l.getWidget().getStepper().fromX = l.getWidget().getX();
				l.getWidget().setX(l.getWidget().getX() + delta);
			}
		}
		// Skipped while x is still -9999, as lines are then positioned by layoutText.
		super.setX(i);
	}

	public final void setY(int i)
	{
		if (getY() != -9999)
		{
			Line l = null;
			int delta = i - getY();
			Enumeration e = this.lines.elements();
			while (e.hasMoreElements())
			{
				if ((l = (Line)e.nextElement()).getWidget().hasStepper())
					l.getWidget().getStepper().fromY = l.getWidget().getY();
				l.getWidget().setY(l.getWidget().getY() + delta);
			}
		}
		super.setY(i);
	}

	/**
	 * Lines are reset only when the text itself has a stepper.
	 */
	public final void reset()
	{
		super.reset();
		if (hasStepper())
		{
			Widget target = null;
			Enumeration en = this.lines.elements();
			while (en.hasMoreElements())
			{
				target = ((Line)en.nextElement()).getWidget();
				// a line without a stepper of its own gets one at this widget's scale
				if (!target.hasStepper())
					target.getStepper().setSteps(getStepper().steps);
				else
					target.getStepper().reset();
			}
		}
	}

	/**
	 * getStepper on each line creates a stepper where none exists, so every line is stepped
	 * together with the text.
	 */
	public final void stepForward(long lClick)
	{
		super.stepForward(lClick);
		if (hasStepper())
		{
			Enumeration en = this.lines.elements();
			while (en.hasMoreElements())
				((Line)en.nextElement()).getWidget().getStepper().stepForward(lClick);
		}
	}

	public final void stepBack(long lClick)
	{
		super.stepBack(lClick);
		if (hasStepper())
		{
			Enumeration en = this.lines.elements();
			while (en.hasMoreElements())
				((Line)en.nextElement()).getWidget().getStepper().stepBack(lClick);
		}
	}

	public final void paint(Graphics g)
	{
		saveState();
		// Bit 2 is Graphics.VCENTER: the text is raised by half a text height and drawn with
		// VCENTER replaced by TOP.
		if ((this.alignment & 2) != 0)
		{
			drawText(g, getX(), getY() - getTextHeight() / 2, this.alignment & -3 | 16);
		}
		else
		{
			drawText(g, getX(), getY(), this.alignment);
		}
		// Undoes any property changes that tags made while drawing.
		restoreState();
	}

	private void clearLines()
	{
		this.lines.removeAllElements();
		this.carriedTags.removeAllElements();
		this.pendingTags.removeAllElements();
	}

	// a single line without tags is drawn straight from the text
	private void dropEmptyLine()
	{
		// Such a text is drawn from the raw string with the widget's own anchor instead.
		if ((this.lines.size() == 1) && (this.carriedTags.size() == 0))
		{
			this.lines.setSize(0);
		}
	}


	// tags change the text properties while laying out and drawing, so they are put back afterwards
	private void saveState()
	{
		savedColor = color;
		savedFontFace = fontFace;
		savedFontStyle = fontStyle;
		savedFontSize = fontSize;
		savedOpacity = getOpacity();
	}

	/**
	 * Writes the interpolated opacity saved earlier back into the raw field.
	 */
	private void restoreState()
	{
		color = savedColor;
		fontSize = savedFontSize;
		fontStyle = savedFontStyle;
		fontFace = savedFontFace;
		opacity = savedOpacity;
	}

	// Splits inline [name=value] tags off the text, applies them and measures the remaining text.
	private Chunk parseChunk(String str, int lineNo, int pos)
	{
		// The chunk holds the text without tags, its measured width and the tallest text height
		// seen.
		Chunk result = new Chunk(this);
		if (str != null)
		{
			StringBuffer text = new StringBuffer(0);
			String tag = null;
			int x = 0;
			Tag t = null;
			while (x < str.length())
			{
				char c = str.charAt(x);
				if (c == '[')
				{
					// pos advances by the plain characters before this tag, so the tag's position
					// is its offset in the line text without tags; e.g. line text "ab" and word "
					// c[k=v]d" give position 4, between c and d.
					pos += x;
					if (text.length() > 0)
					{
						// Text before the tag is measured in the style in force before the tag is
						// applied.
						result.setWidth(result.getWidth() + measureText(text.toString()));
						if (getTextHeight() > result.getHeight())
							result.setHeight(getTextHeight());
						result.getText().append(text.toString());
						text.setLength(0);
					}
					str = str.substring(x);
					// str now starts with the bracket, so the closing bracket index is never 0.
					int right = str.indexOf(']');
					if (right > 0)
					{
						tag = str.substring(1, right);
						int mid = tag.indexOf("=");
						// A tag without '=' or with an empty name is removed from the text but
						// neither applied nor recorded.
						if (mid > 0)
						{
							t = new Tag(this);
							t.setDocumentLineNo(lineNo);
							t.setPosition(pos);
							t.setName(tag.substring(0, mid).trim());
							t.setValue(tag.substring(mid + 1).trim());
							// Applying the tag at once makes later text in this chunk and in
							// following words measure in the new style.
							setProperty(t.getName(), t.getValue());
							this.pendingTags.addElement(t);
						}
						// Continue scanning after the tag, or stop when it ended the string.
						if (right + 1 < str.length())
						{
							str = str.substring(right + 1);
							x = 0;
						}
						else
						{
							x = str.length();
						}
					}
					else
					{
						// An opening bracket without a closing one is kept as plain text and
						// scanning continues from the next character.
						text.append(c);
						x = 1;
					}
				}
				else
				{
					text.append(c);
					x++;
				}
			}
			if (text.length() > 0)
			{
				result.setWidth(result.getWidth() + measureText(text.toString()));
				if (getTextHeight() > result.getHeight())
					result.setHeight(getTextHeight());
				result.getText().append(text.toString());
				text.setLength(0);
			}
		}
		return result;
	}

	/**
	 * Builds one Line per output row, each carrying its text, screen position and size, and adds
	 * each row's height to the widget height.
	 */
	private void wrapText()
	{
		Tokenizer lines = new Tokenizer(currentLine(), "\n");
		int textWidth = 0;
		int lineCount = 0;
		int chunkSize = 0;
		Line currentLine = null;
        Chunk lineChunk = null;
        boolean appendToCurrent = false;
		int heightmax = 0;
		int lineStart = 0;
		int tokens = 0;
		int newLineHeight = 0;
		lineStart = getY();
		StringBuffer currentPhrase = new StringBuffer(0);
		String phrase = null;
		String word = null;
		// Runs on while either source lines or words pushed over from the previous row remain.
		while ((lines.hasMoreTokens() == true)||(currentPhrase.length()>0))
		{
			lineCount++;
			// Stops once maxLines rows are made; the rest of the text is dropped, e.g. with
			// maxLines 2 the third row is never built.
			if ((this.maxLines != -9999) && (lineCount > this.maxLines))
			{
				return;
			}
			if (currentPhrase.length() <= 0)
			{
				phrase = lines.nextToken();
			} 
			else 
			{
				// the words that did not fit go on in a new line with the tags applied so far
				phrase = currentPhrase.toString();
				// Every carried tag so far is reapplied in order, restoring the style in force at
				// the end of the previous row.
				Enumeration et = carriedTags.elements();
				while (et.hasMoreElements())
				{
					Tag t = (Tag)et.nextElement();
					setProperty(t.getName(), t.getValue());
				}
			}
			currentLine = new Line(this);
			textWidth = 0;
			// chunkSize is the width still free on the row; the first word is always placed even
			// if it is too wide.
			chunkSize = getWidth();
			appendToCurrent = true;
			tokens = 0;
			heightmax = 0;
			Tokenizer words = new Tokenizer(phrase, " ");
			currentPhrase.setLength(0);
			while (words.hasMoreTokens() == true)
			{
				word = words.nextToken();					
				tokens++;
				// Once a word does not fit, every later word of the phrase is pushed to the next
				// row even if it would fit, keeping word order.
				if (appendToCurrent == true)
				{
					// The leading space is included in the measured chunk, except for a row's
					// first word; the position passed is the length of the row text so far.
					lineChunk = parseChunk(new StringBuffer().append(tokens == 1 ? "" : " ").append(word).toString(), lineCount, currentLine.getText().toString().length());
					appendToCurrent = (lineChunk.getWidth() > chunkSize) && (tokens != 1) ? false : true;
				}
				if (appendToCurrent == true)
				{
					textWidth += lineChunk.getWidth();
					if (lineChunk.getHeight() > heightmax) heightmax = lineChunk.getHeight();
					chunkSize -= lineChunk.getWidth();
					currentLine.getText().append(lineChunk.getText());
					// Tags become carried only when their word is placed; tags of a rejected word
					// are dropped here, and the word is parsed again on the next row.
					Enumeration ep = pendingTags.elements();
					while (ep.hasMoreElements())
						this.carriedTags.addElement(ep.nextElement());
				} 
				else 
				{
					currentPhrase.append(word).append(" ");
				}
				this.pendingTags.removeAllElements();
			}

			// A row whose chunks reported no height, such as one holding only tags, still takes
			// one text height.
			newLineHeight = (heightmax == 0 ? getTextHeight() : heightmax);
			// Rows are anchored BOTTOM | LEFT, so the first row's y is the top y plus its own
			// height.
			lineStart += newLineHeight;
			int startX = getX();
			// Bit 8 is Graphics.RIGHT and bit 1 Graphics.HCENTER; for centring, width 51 at x 100
			// gives 100 - 25 + 1 = 76.
			if ((this.alignment & 8) != 0)
			{
				startX -= textWidth;
			}
			else if ((this.alignment & 1) != 0)
			{
				startX = (startX - textWidth / 2) + (textWidth % 2);
			} 

			currentLine.getWidget().setX(startX);
			currentLine.getWidget().setY(lineStart);
			currentLine.getWidget().width = textWidth;
			currentLine.getWidget().height = newLineHeight;
			currentLine.getWidget().alignment = Graphics.BOTTOM | Graphics.LEFT;
			this.lines.addElement(currentLine);
			// Height was set to 0 by layoutText, so after layout it is the sum of all row heights.
			this.height = this.getHeight() + newLineHeight;
		}
	}

/**
 * Sets width to 0 and lays out nothing when the text is null or empty.
 */
public final void layoutText(int screenWidth)
{
	clearLines();
	height = 0;
	if ((currentLine() != null) && (!currentLine().equals("")))
	{
		// Without a width the text may use the screen space beside its anchor point:
		// right-anchored text gets x, centred text gets twice the distance to the nearer screen
		// edge, e.g. x 100 on a 240-wide screen gives 200, and other text gets the space to the
		// right edge.
		if (getWidth() == -9999)
		{
			// without a width the text may use the screen space beside its anchor point
			if ((this.alignment & 8) != 0)
			{
				this.width = getX();
			}
			else
			{
				if ((this.alignment & 1) != 0)
				{
	                if (getX() >= screenWidth / 2)
					{
						this.width = (screenWidth - getX()) * 2;
					}
					else
					{
						this.width = getX() * 2;
					}
				}
				else
				{
					this.width = screenWidth - getX();
				}
			}
		}
		// Layout applies tags, so the text properties are saved before and restored after it.
		saveState();
        currentLine();
		wrapText();
		dropEmptyLine();
		restoreState();
		// setY moves the laid-out lines as well; VCENTER raises the text by half a text height and
		// BOTTOM (bit 32) by a whole one.
		if ((this.alignment & 2) != 0)
		{
			this.setY(this.getY() - getTextHeight() / 2);
		}
		else
		{
			if ((this.alignment & 32) != 0)
			{
				this.setY(this.getY() - getTextHeight());
			}
		}
		// Masking with -35 clears VCENTER and BOTTOM and sets TOP, so repeated layout does not
		// shift the text again.
		this.alignment = (this.alignment & -35) | 16;
	}
	else
	{
		this.width = 0;
	}
}


	/**
	 * Tags change the text properties as they are reached; callers restore them afterwards, as
	 * paint does.
	 */
	public final void drawText(Graphics g, int x, int y, int anchor)
	{
		// The single-line case draws the whole string with the given anchor, after the clip test.
		if ((lines.size() == 0) && (carriedTags.size() == 0))
		{
			if (drawIfVisible(g))
				getFont().drawText(g, currentLine(), x, y, anchor);
		}
		else
		{
			if (lines.size() > 0)
			{
				int lineNumber = 0;
				Tag currentTag = null;
				String currentLine = null;
				int startY = -9999;
				Line line = null;
				boolean painted = false;
				int j = -9999;
				Enumeration elements = this.lines.elements();
				int currentTagPos = 0;
				// Tags are consumed across lines through currentTagPos, and are applied even for
				// lines outside the clip so later lines get the right style.
				while (elements.hasMoreElements())
				{
					line = (Line)elements.nextElement();
					lineNumber++;
					currentLine = line.getText().toString();
					painted = line.getWidget().drawIfVisible(g);
					if (currentLine != null)
					{
						if (painted == true)
						{
							// startY holds the running horizontal draw position, starting at the
							// line widget's x.
							startY = line.getWidget().getX();
						}
						if (currentTagPos < this.carriedTags.size())
						{
							currentTag = (Tag)this.carriedTags.elementAt(currentTagPos);
							int currentLinePos = 0;
							// draws the text up to each tag of this line, then applies the tags found there
							while ((currentTag.getDocumentLineNo() == lineNumber) && (currentTagPos < this.carriedTags.size()))
							{
								// Draws the text between the last tag and this one in the current
								// style, then advances by its measured width.
								j = currentTag.getPosition();
								if (painted == true)
								{
									if ((currentLinePos >= 0) && (j >= currentLinePos))
									{
										getFont().drawText(g, currentLine.substring(currentLinePos, j), startY, line.getWidget().getY(), line.getWidget().alignment);
										startY += measureText(currentLine.substring(currentLinePos, j));
									}
								}
								// All tags sharing this position are applied together before any
								// more text is drawn.
								while ((currentTag.getDocumentLineNo() == lineNumber) && (currentTag.getPosition() == j) && (currentTagPos < this.carriedTags.size()))
								{
									setProperty(currentTag.getName(), currentTag.getValue());
									currentTagPos++;
									if (currentTagPos < this.carriedTags.size())
									{
										currentTag = (Tag)this.carriedTags.elementAt(currentTagPos);
									}
								}
								currentLinePos = j;
							}
							// Only the text after the last tag of the line is left to draw.
							if (currentLinePos > 0)
							{
								currentLine = currentLine.substring(currentLinePos);
							}
						}
						if ((painted == true) && (currentLine.length() > 0))
						{
							getFont().drawText(g, currentLine, startY, line.getWidget().getY(), line.getWidget().alignment);
							startY += measureText(currentLine);
						}
					}
				}
			}
		}
	}


	public final void setProperty(String name, String value)
	{
		// CV sets the line limit; every other name goes to the base class.
		if (name.equals("CV"))
		{
			this.maxLines = Integer.parseInt(value);
		}
		else
		{
			super.setProperty(name, value);
		}
	}

	public final Object getProperty(String name)
	{
		Object attrObj = null;
		// CV reads the line limit, which is -9999 when unlimited.
		if (name.equals("CV"))
		{
			attrObj = new Integer(this.maxLines);
		}
		else
		{
			attrObj = super.getProperty(name);
		}
		return attrObj;
	}

}
