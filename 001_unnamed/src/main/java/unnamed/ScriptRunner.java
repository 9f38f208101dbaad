/*
 * Interprets a small script language against the shared script bridge. run splits the text into
 * statements at semicolons outside single quotes. Each statement is either an assignment target =
 * expression, sent as text through sendEvent, or a call owner.method(args), sent through
 * invokeMethod. Expressions resolve as integers, booleans, calls or quoted strings, and otherwise
 * as owner.member reads through getProperty. Failures are logged and yield null instead of
 * propagating. After one of the gs calls named at the running flag, reads and writes are skipped
 * until load clears the flag.
 */
package unnamed;

import java.util.Vector;

public final class ScriptRunner implements Settings
{
    // set once gs.xX, gs.jc or gs.ct is called; property reads and writes are skipped after that
    private boolean running;

    public ScriptRunner() {
        this.running = false;
    }

    /**
     * load starts a fresh run by clearing the running flag; run on its own keeps the flag as it
     * is.
     */
    public final void load(final String s, final boolean b) {
        this.reset();
        this.run(s, false);
    }

    private void reset() {
        this.running = false;
    }

    /**
     * Returns the value of the last statement; "a.b=1;c.d(2)" assigns first and then returns
     * whatever c.d(2) returns.
     */
    public final Object run(final String script, final boolean b) {
        Object o = null;
        if (script != null && script.length() > 0) {
            int start = -1;
            int end;
            // A separator at index 0 ends the loop at once, and the whole text becomes one
            // statement.
            while ((end = this.indexOutsideQuotes(script, ';', start + 1)) > 0) {
                o = this.evalStatement(script.substring(start + 1, end).trim());
                start = end;
            }
            if (start + 1 < script.length()) {
                o = this.evalStatement(script.substring(start + 1).trim());
            }
        }
        return o;
    }

    private Object evalStatement(final String s) {
        Object o = null;
        if (s != null && s.length() > 0) {
            try {
                final int indexOutsideQuotes;
                // The first unquoted equals sign marks an assignment, so "x.v = 'a=b'" assigns the
                // text a=b to x.v.
                if ((indexOutsideQuotes = this.indexOutsideQuotes(s, '=', 0)) > 0) {
                    final String target = s.substring(0, indexOutsideQuotes);
                    final String expression = s.substring(indexOutsideQuotes + 1);
                    // Any '(' outside quotes on the right side sends the whole expression to
                    // evalCall.
                    if (this.indexOutsideQuotes(expression, '(', 0) != -1) {
                        o = this.evalCall(expression.trim());
                    }
                    else {
                        o = this.evalValue(expression.trim());
                    }
                    this.setField(objectName(target), memberName(target), o);
                }
                else if (this.indexOutsideQuotes(s, '(', 0) > 0) {
                    o = this.evalCall(s.trim());
                }
            }
            catch (Exception ex) {
                // Errors from any step are logged, and the statement yields null.
                AppState.log(1, 0, ex.getMessage(), true);
            }
        }
        return o;
    }

    private Object evalCall(final String s) throws Exception {
        Object o = null;
        if (s != null && s.length() > 0) {
            // The name ends at the first '(' and the arguments run up to the last ')' outside
            // quotes; "a.b('x', 2)" calls b on a with "x" and 2.
            final int n = s.indexOf('(');
            final int indexOutsideQuotes;
            if ((indexOutsideQuotes = this.lastIndexOutsideQuotes(s, ')')) <= 0) {
                throw new Exception(new StringBuffer("Waiting for ')' trying to call function '").append(s).append("'").toString());
            }
            final String name = s.substring(0, n);
            o = this.callMethod(objectName(name), memberName(name), this.parseArgs(s.substring(n + 1, indexOutsideQuotes).trim()));
        }
        return o;
    }

    private Vector parseArgs(final String s) throws Exception {
        final Vector vector = new Vector(0);
        if (s != null && s.length() > 0) {
            int start = -1;
            int end;
            // Splits on commas outside quotes and evaluates each piece on its own.
            while ((end = this.indexOutsideQuotes(s, ',', start + 1)) > 0) {
                vector.addElement(this.evalValue(s.substring(start + 1, end).trim()));
                start = end;
            }
            if (start + 1 < s.length()) {
                vector.addElement(this.evalValue(s.substring(start + 1).trim()));
            }
        }
        return vector;
    }

    private Object getField(final String owner, String member) throws Exception {
        Object o = null;
        if (!this.running) {
            try {
                if (member == null || member.length() == 0) {
                    // A bare owner such as "x" reads member "MC".
                    member = "MC";
                }
                AppState.log(4, 3, new StringBuffer(String.valueOf(owner)).append('.').append(member).toString(), false);
                o = AppState.scriptBridge.getProperty(owner, member);
            }
            catch (Exception ex) {
                AppState.log(2, 1, new StringBuffer(String.valueOf(owner)).append('.').append(member).toString(), true);
            }
        }
        return o;
    }

    private void setField(final String owner, final String member, final Object o) throws Exception {
        if (!this.running) {
            try {
                AppState.log(4, 2, new StringBuffer(String.valueOf(owner)).append('.').append(member).toString(), false);
                // Values other than String, Integer and Boolean are sent as null text.
                final String text = toText(o);
                AppState.scriptBridge.sendEvent(owner, member, text);
            }
            catch (Exception ex) {
                AppState.log(2, 2, new StringBuffer(String.valueOf(owner)).append('.').append(member).toString(), true);
            }
        }
    }

    private Object callMethod(final String owner, final String s, final Vector vector) throws Exception {
        Object o = null;
        try {
            // The flag is set before the call, so it holds even if the call fails.
            if (owner.equals("gs") && (s.equals("xX") || s.equals("jc") || s.equals("ct"))) {
                this.running = true;
            }
            o = AppState.scriptBridge.invokeMethod(owner, s, vector);
        }
        catch (Exception ex) {
            AppState.log(2, 3, new StringBuffer("'").append(s).append("' for DOM object '").append(owner).append("'").toString(), true);
        }
        return o;
    }

    private Object evalValue(final String s) throws Exception {
        Object o = s;
        if (s != null && s.length() > 0) {
            try {
                // Integers are tried first, so "007" yields 7 and "-3" yields -3.
                o = new Integer(Integer.parseInt(s));
            }
            catch (NumberFormatException ex) {}
            if (!(o instanceof Integer)) {
                if (s.equals("true")) {
                    o = Boolean.TRUE;
                }
                else if (s.equals("false")) {
                    o = Boolean.FALSE;
                }
                else {
                    // A call used as a value must return non-null, otherwise an exception reports
                    // it.
                    if (this.indexOutsideQuotes(s, '(', 0) > 0) {
                        if ((o = this.evalCall(s)) == null) {
                            throw new Exception(new StringBuffer("Function '").append(s).append("' does not return a value").toString());
                        }
                    }
                    else if (s.indexOf('\'') != -1) {
                        final int index = s.indexOf('\'');
                        final int lastIndex = s.lastIndexOf('\'', s.length() - 1);
                        // Takes the text between the first and last quote; a lone quote yields the
                        // empty string.
                        o = ((index == lastIndex) ? "" : s.substring(index + 1, lastIndex));
                    }
                    else {
                        o = this.getField(objectName(s), memberName(s));
                    }
                }
            }
        }
        return o;
    }

    private static String toText(final Object o) {
        String s = null;
        if (o instanceof String) {
            s = (String) o;
        }
        else if (o instanceof Integer) {
            s = ((Integer) o).toString();
        }
        else if (o instanceof Boolean) {
            s = ((Boolean) o).toString();
        }
        return s;
    }

    /**
     * True when s ends inside a quoted string. A quote preceded by a backslash is not counted,
     * though one at position 0 or 1 always counts, and an odd count means unclosed; "a='x" gives
     * true.
     */
    private static boolean hasUnclosedQuote(final String s) {
        int index = s.indexOf('\'');
        int count = 0;
        for (; index >= 0; index = s.indexOf('\'', index + 1)) {
            if (index <= 1 || s.charAt(index - 1) != '\\') {
                count++;
            }
            if (index >= s.length() - 1) {
                break;
            }
        }
        if (count % 2 != 0) {
            return true;
        }
        return false;
    }

    /**
     * Skips any match whose prefix has an odd quote count; in "f('a;b');g()" the ';' at 4 is
     * inside quotes and 8 is returned. Gives -1 when no match remains or n is out of range, and a
     * match at 0 is returned unchecked.
     */
    private int indexOutsideQuotes(final String s, final char c, final int n) {
        int index = -1;
        if (s != null && s.length() > 0 && n >= 0 && n < s.length()) {
            index = s.indexOf(c, n);
            while (index > 0 && hasUnclosedQuote(s.substring(0, index))) {
                if (index + 1 < s.length()) {
                    index = s.indexOf(c, index + 1);
                }
                else {
                    index = -1;
                }
            }
        }
        return index;
    }

    /**
     * Only the last occurrence is checked; if it falls inside quotes the result is -1 rather than
     * an earlier match.
     */
    private int lastIndexOutsideQuotes(final String s, final char c) {
        int lastIndex = -1;
        if (s != null && s.length() > 0) {
            lastIndex = s.lastIndexOf(c);
            if (lastIndex >= 0 && hasUnclosedQuote(s.substring(0, lastIndex))) {
                lastIndex = -1;
            }
        }
        return lastIndex;
    }

    /**
     * Splits at the first dot, so " a.b.c " gives owner "a" here and member "b.c" from memberName.
     * A name without a dot is its own owner with an empty member.
     */
    private static String objectName(final String s) {
        String trim = s;
        final int index;
        if ((index = s.indexOf('.')) > 0) {
            trim = s.substring(0, index);
        }
        return trim.trim();
    }

    private static String memberName(final String s) {
        String substring = "";
        final int index;
        if ((index = s.indexOf('.')) > 0) {
            substring = s.substring(index + 1);
        }
        return substring.trim();
    }
}
