/*
 * String operations called by script command name. The first parameter is normally the string to
 * act on. Each branch checks the command and the parameter types or count, computes a string or
 * `Integer`, and returns it. An unmatched command is logged and returns null. Casts and parsing
 * are not wrapped, so bad parameters throw to the caller.
 */
package net.talneza.plugins;

import java.util.Vector;

import unnamed.AppState;
import unnamed.Plugin;

public class StringUtils implements Plugin {

    public final String getName() {
        return "StringUtils";
    }

    public final boolean isSupported() {
        return true;
    }

    public final Object invoke(String cmd, Vector vParams) {

        Object obj = null;

        // Start index only: `["hello", 2]` gives `llo`. With an end index, `["hello", 1, 3]` gives
        // `el`.
        if (cmd.equals("substring") && vParams.size() == 2) {
            obj = ((String) vParams.elementAt(0)).substring(((Integer) vParams.
                    elementAt(1)).intValue());
        } else if (cmd.equals("substring") && vParams.size() == 3) {
            obj = ((String) vParams.elementAt(0)).substring(((Integer) vParams.
                    elementAt(1)).intValue(), ((Integer) vParams.elementAt(2)).
                    intValue());
        } else if (cmd.equals("um") && vParams.elementAt(1) instanceof String &&
                vParams.size() == 2) {
            // Returns the `indexOf` position as an `Integer`, or -1 when not found. For example,
            // `["banana","an"]` gives 1, and with start 2 it gives 3.
            obj = new Integer(((String) vParams.elementAt(0)).indexOf((String)
                    vParams.elementAt(1)));
        } else if (cmd.equals("um") && vParams.elementAt(1) instanceof String &&
                vParams.size() == 3) {
            obj = new Integer(((String) vParams.elementAt(0)).indexOf((String)
                    vParams.elementAt(1), ((Integer) vParams.elementAt(2)).
                    intValue()));
        } else if (cmd.equals("length")) {
            obj = new Integer(((String) vParams.elementAt(0)).length());
        } else if (cmd.equals("upperCase") && vParams.elementAt(0) instanceof
                String) {
            obj = ((String) vParams.elementAt(0)).toUpperCase();
        } else if (cmd.equals("lowerCase") && vParams.elementAt(0) instanceof
                String) {
            obj = ((String) vParams.elementAt(0)).toLowerCase();
        } else if (cmd.equals("trim") && vParams.elementAt(0) instanceof
                String) {
            obj = ((String) vParams.elementAt(0)).trim();
        } else if (cmd.equals("toString")) {
            // Works on any object, not only strings.
            obj = vParams.elementAt(0).toString();
        } else if (cmd.equals("toInt") && vParams.elementAt(0) instanceof
                String) {
            // A non-numeric string throws `NumberFormatException`, which is not caught here.
            obj = Integer.valueOf((String) vParams.elementAt(0));
        } else {
            // Also reached when a known command has the wrong parameter count or types.
            AppState.log(2, 7,
                    new StringBuffer(getName()).append('.').append(cmd).toString(), true);
        }

        return obj;
    }
}
