package unnamed;

import java.util.Vector;

/**
 * Buffer of script statements with a line cursor.
 */
public final class LineBuffer {
	/**
	 * The statements. To append, use the method <i> append </i>.
	 */
	public Vector lines = new Vector(0);

	/**
	 * The current line position, a cursor. Set the value via
	 * <code> setCursor () </code> and use <code> getCurrentLine () </code>
	 * to get the line.
	 */
	public int cursor = 0;

	/**
	 * Resets the <code> lines </code> and <code> cursor </code> attributes.
	 */
	public final void reset() {
		// A new Vector is assigned, so a reference to the old lines keeps the old statements.
		lines = null;
		lines = new Vector(0);
		cursor = 0;
	}

	/**
	 * Append string <code> statement </code> into the inner Vector.
	 * 
	 * @param statement
	 *            The string line to append.
	 */
	public final void append(String statement) {
		lines.addElement(statement);
	}

	/**
	 * Splits the input into lines and appends the statements of every
	 * non-empty line.
	 * 
	 * @param input
	 *            The string containing the source code to evaluate.
	 * @return The number of statements appended.
	 */
	public final int countLines(String input) {
		int line_count = 0;
		String line = null;

		int idx;

		if (input != null && input.length() > 0) {
			// A line is split on '\n' only; an empty line (separator at position 0) is skipped,
			// and the text after the last separator is processed at the end. Example: "a;b;\nc"
			// appends "a;", "b;", "c" and returns 3.
			while ((idx = input.indexOf('\n')) >= 0) {
				line = input.substring(idx + 1, input.length());

				// only a valid position for the separator
				if (idx > 0)
					line_count += addLines(input.substring(0, idx).trim());

				input = line;
			}

			line_count += addLines(input.trim());
		}

		return line_count;
	}

	/**
	 * Splits a line into statements ending with a semicolon, which is kept.
	 * Semicolons inside quotes don't end a statement; a quote preceded by a
	 * backslash or standing first in the line doesn't toggle the quoted
	 * state. The rest of the line is appended as the last statement.
	 * 
	 * @param input
	 *            The line to split.
	 * @return The number of statements appended.
	 */
	private int addLines(String input) {
		int line_count = 0;
		boolean opened = false;

		if (input != null && input.length() > 0) {
			while (true) {
				int quote = input.indexOf('\'');
				int idx = input.indexOf(';');

				while (true) {
					// no separator left, or a quote that is never closed: the rest is the last statement
					if (idx <= 0 || (opened && quote < 0)) {
						if (input.length() > 0) {
							append(input);
							line_count++;
						}
						return line_count;
					}

					// a quote before the separator toggles the quoted state
					if (quote >= 0 && quote < idx) {
						if (quote > 0 && input.charAt(quote - 1) != '\\')
							opened = !opened;
						quote = input.indexOf('\'', quote + 1);
						continue;
					}

					// separator inside quotes, look for the next one past the quote
					if (quote >= 0 && opened) {
						if (quote > 0 && input.charAt(quote - 1) != '\\')
							opened = !opened;
						idx = input.indexOf(';', quote + 1);
						quote = input.indexOf('\'', quote + 1);
						continue;
					}

					if (idx > 0 && !opened) {
						// The semicolon stays at the end of the appended statement.
						append(input.substring(0, idx + 1)); // add line in Vector
						line_count++;

						// trim the previous line
						input = input.substring(idx + 1);
						break;
					}
				}
			}
		}

		return line_count;
	}

	/**
	 * Remove all (program) lines between [<code> beginPos </code>,
	 * <code> endPos </code>].
	 * 
	 * @param beginPos
	 *            The position in the stack to begin removal from (inclusive).
	 * @param endPos
	 *            The position in the stack to stop removal at (inclusive).
	 * @throws Exception
	 *             If the buffer is not empty and the range is not valid.
	 */
	public final void removeLines(int beginPos, int endPos) throws Exception {
		// An empty buffer ignores any range without throwing.
		if (lineCount() > 0) {
			if (beginPos < 0 || beginPos >= lineCount() || endPos < 0
					|| endPos >= lineCount() || beginPos > endPos)
				throw new Exception(
						"Wrong line position to remove from line " + beginPos
								+ " to line " + endPos);

			// Removing from the end keeps the lower indices valid while elements shift.
			for (int i = endPos; i >= beginPos; i--)
				lines.removeElementAt(i);
		}
	}

	/**
	 * Set current line cursor (number) to the given argument.
	 * 
	 * @param position
	 *            The integer (sign) to set as (new) current line.
	 */
	public final void setCursor(int position) {
		// The position is clamped into [0, size-1]. Example: 5 lines and position 9 gives 4. On an
		// empty buffer every position gives 0.
		if (position >= lines.size())
			position = lines.size() - 1;
		if (position < 0)
			position = 0;

		cursor = position;
	}

	/**
	 * @return The number of lines in this buffer, that is lines.size ().
	 */
	public final int lineCount() {
		return lines.size();
	}

	/**
	 * @return The current line pointed by cursor in the Vector of
	 *         instructions.
	 */
	public final String getCurrentLine() {
		return getLine(cursor);
	}

	/**
	 * @param position
	 *            The position of the line to get.
	 * @return The line at the given position, or "" if there is none.
	 */
	public final String getLine(int position) {
		// Out-of-range positions give "" instead of throwing; defineFunction relies on this when
		// copying lines.
		String line = "";

		if (position >= 0 && position < lines.size())
			line = (String) lines.elementAt(position);

		return line;
	}
}
