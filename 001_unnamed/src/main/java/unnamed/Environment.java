package unnamed;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

public final class Environment {
    /** Main stack for page scripts */
    public LineBuffer stack;

    /**
     * Global stack holding the lines of the public functions.
     */
    public LineBuffer globalStack = new LineBuffer();

    /**
     * The (current) variable container. Contains variables and types.
     */
    public Hashtable localVars;

    /**
     * The global variable container.
     */
    public Hashtable globalVars;

    /**
     * The parent variable container, set on function frames.
     */
    public Hashtable parentVars;

    public Hashtable privateFunctions;

    public Hashtable publicFunctions;

    public Environment() {
        stack = new LineBuffer();
        localVars = new Hashtable();
        parentVars = null;
        globalVars = new Hashtable();
        privateFunctions = new Hashtable();
        publicFunctions = new Hashtable();
    }

    /**
     * Global variables and public functions survive a clear; only the page stack, the scope tables
     * and private functions are emptied.
     */
    public final void clear() {
        if (stack != null) stack.reset();
        if (localVars != null) localVars.clear();
        if (parentVars != null) parentVars.clear();
        if (privateFunctions != null) privateFunctions.clear();
    }

    public final void defineVariable(String name, Object value, boolean global)
            throws Exception {
        // A global definition skips the local check, but both kinds fail when the name already
        // exists globally.
        if (localVars.containsKey(name) && !global)
            throw new Exception("Variable '" + name
                    + "' already defined in this scope");

        if (globalVars.containsKey(name))
            throw new Exception("Variable '" + name
                    + "' already defined in global scope");

        if (global)
            globalVars.put(name, value);
        else
            localVars.put(name, value);
    }

    public final void defineFunction(ScriptOutput host, String name, Record rec)
            throws Exception {
        if (rec == null) return;

        int start;
        // Private duplicates are always reported; public duplicates are reported only in strict
        // mode. Either way the new record replaces the old one.
        if (!rec.enabled) {
            if (privateFunctions.containsKey(name))
                host.report("Duplicate private function definition using name '" + name
                        + "'. Overloading is not allowed.", true);
        } else if (publicFunctions.containsKey(name) && host.strict) {
            host.report("Duplicate public function definition using name '" + name
                    + "'. Overloading is not allowed.", true);
        }

        if (rec.enabled) {
            // copy the function lines into the global stack
            start = rec.index;
            rec.index = globalStack.lineCount();
            for (int i = start; i <= rec.count; i++)
                globalStack.append(stack.getLine(i));

            // update the count
            rec.count = rec.index + (rec.count - start);
            publicFunctions.put(name, rec);
        } else {
            // A private function shadows a public one of the same name, because invokeFunction
            // checks the private table first.
            privateFunctions.put(name, rec);
            if (publicFunctions.containsKey(name))
                host.report("Function name '" + name + "' as private, overrides"
                        + " a public function. The private function will"
                        + " be called instead public.", false);
        }
    }

    public static String delegateCall(ScriptOutput host, String target,
                                      String event) throws Exception {
        return host.dispatchEvent(target, event);
    }

    /**
     * Get a variable value from environment container.
     * Identifiers may suffer processing on them for special cases.
     *
     * @param source A string containing the variable identifier (and property).
     * @return A variable, the property value, an artificial entity
     * (for special cases) or a null reference.
     * @throws Exception If the host fails to resolve the property.
     */
    public final Object getVariable(ScriptOutput host, String source)
            throws Exception {
        Object result = null;
        // Lookup order is local, then parent, then global; the first table holding the name wins.
        String name = baseName(source);

        if (isDeclared(name)) {
            if (localVars.containsKey(name))
                result = localVars.get(name);
            else if (parentVars != null && parentVars.containsKey(name))
                result = parentVars.get(name);
            else if (globalVars.containsKey(name))
                result = globalVars.get(name);

            // a property query on an object reference is rerouted
            // to the host using the referenced name
            if (result != null && result instanceof NullValue
                    && !name.equals(source))
                result = host.getProperty(((NullValue) result).reference,
                        memberPart(source));
            return result;
        } else
            // a member part will be at hand so extract it
            return host.getProperty(baseName(source), memberPart(source));
    }

    /**
     * Set a variable value in the environment container.
     * Identifiers may suffer processing on them for special cases.
     *
     * @param name  The string containing the variable identifier (and property).
     * @param value A variable definition.
     * @throws Exception If the value is null, the variable was not initialized
     *                   or the types don't match.
     */
    public final void setVariable(ScriptOutput host, String name, Object value)
            throws Exception {
        if (value == null)
            throw new Exception("Trying to set variable '" + name
                    + "' with no value.");

        // var may hold the old value to compare with the
        // new var, in order to see if types match
        Object var = null;

        String vname = baseName(name);

        // now check if variable is declared
        if (isDeclared(vname)) {
            if (localVars.containsKey(vname))
                var = localVars.get(vname);
            else if (parentVars != null &&
                    parentVars.containsKey(vname))
                var = parentVars.get(vname);
            else if (globalVars.containsKey(vname))
                var = globalVars.get(vname);

            if (var != null) {
                // A plain name replaces the stored value; a dotted name sets a property on the
                // host.
                if (vname.equals(name)) {
                    // plain assignment to the variable itself
                    if (var instanceof NullValue) {
                        // A string assigned to a reference variable becomes a reference only when
                        // the host resolves that name; otherwise it becomes NIL.
                        if (value instanceof String)
                            value = host.getProperty((String) value, null) == null
                                    ? NullValue.NIL : new NullValue((String) value);
                        else if (value instanceof Singleton)
                            value = NullValue.NIL;
                    } else if (var instanceof UndefinedValue && value instanceof Singleton)
                        value = UndefinedValue.EMPTY;

                    // that is if both class types don't match
                    if (value.getClass() != var.getClass())
                        throw new Exception("Incompatible types for variable " + name
                                + ", trying to set with " + value);

                    // no problem, reset the variable value
                    if (localVars.containsKey(vname)) {
                        localVars.put(vname, value);
                    } else if (parentVars != null && parentVars.containsKey(vname)) {
                        // we can get here if we're dealing with a function call
                        parentVars.put(vname, value);
                    } else if (globalVars.containsKey(vname)) {
                        globalVars.put(vname, value);
                    }
                } else {
                    // variable is not a simple var, we can handle it
                    // using just the resolved name
                    host.setProperty(resolveName(vname), memberPart(name), value);
                }
            } else
                throw new Exception("Variable '" + name
                        + "' was not correctly initialized.");
        } else
            // variable is complex so reroute to the property handler
            host.setProperty(baseName(name), memberPart(name), value);
    }

    /**
     * Invoke the corresponding method to the <code>target</code> and <code>method</code> arguments.
     *
     * @param host The caller object. Typically it is a executor.
     * @param name The full name of the method to invoke. It represents a function name for the
     *             global scope or an instance member pairs.
     * @param args The list of arguments to pass to the method. May be null if no arguments are expected.
     * @return The returned value from the method, if any.
     */
    public final Object invokeFunction(ScriptOutput host, String name, Vector args)
            throws Exception {
        Object object = null;
        Record rec = null;

        int start;

        boolean isPublic = false;

        // check to see if we're dealing with a private function
        if (privateFunctions.containsKey(name)) {
            isPublic = false;
            rec = (Record) privateFunctions.get(name);
        } else if (publicFunctions.containsKey(name)) {
            // if not try for public functions
            isPublic = true;
            rec = (Record) publicFunctions.get(name);
        }

        if (rec != null) {
            Environment fe = createFrame(rec, args);

            // get the current position in the stack, it is restored after the call
            start = stack.cursor;

            // Public function lines were copied into globalStack by defineFunction, so their
            // record positions refer to that buffer, not the page stack.
            fe.stack = isPublic ? globalStack : stack;

            // when executing a function always use the global registry
            fe.globalStack = globalStack;

            object = host.execute(rec, fe);
            // The returned value must match the record's data value: both null, or both non-null
            // with the same exact class.
            if ((object == null && rec.data != null) ||
                    (object != null && rec.data == null) ||
                    (object != null && rec.data != null
                            && !object.getClass().equals(rec.data.getClass())))
                throw new Exception("Returned type from function '" + name
                        + "' is not correct");

            // reposition the cursor (counter)
            stack.setCursor(start);
        } else {
            // A record-less name is either a method on a declared UndefinedValue variable or a
            // member call routed to the host.
            if (isDeclared(baseName(name))) {
                String instName = baseName(name);
                String method = memberPart(name);
                object = null;

                if (localVars.containsKey(instName))
                    object = localVars.get(instName);
                else if (parentVars != null && parentVars.containsKey(instName))
                    object = parentVars.get(instName);
                else if (globalVars.containsKey(instName))
                    object = globalVars.get(instName);

                if (object != null && object instanceof UndefinedValue)
                    object = ((UndefinedValue) object).invoke(method, args);
                else
                    object = invokeMember(host, name, args);
            } else
                object = invokeMember(host, name, args);
        }

        return object;
    }

    /**
     * Invoke the corresponding method to the <code>target</code> and <code>method</code> arguments.
     *
     * @param host   The caller object. Typically it is an executor.
     * @param target The target object to query. It can be both a literal and a simple identifier.
     * @param args   The list of arguments to pass to the method. May be null if no arguments are expected.
     * @return The returned value from the method, if any.
     */
    private Object invokeMember(ScriptOutput host, String target, Vector args) throws Exception {
        // extract the object and method portions
        String obPart = baseName(target);
        String method = memberPart(target);

        Object result;

        // the call is handed to the host, object references
        // are passed on as the names they refer to
        Vector udwArgs = new Vector(0);

        // NullValue arguments are replaced by the names they reference, so the host receives plain
        // names.
        if (args != null && args.size() > 0) {
            Object item;
            for (Enumeration e = args.elements(); e.hasMoreElements();)
                if ((item = e.nextElement()) instanceof NullValue)
                    udwArgs.addElement(((NullValue) item).reference);
                else
                    udwArgs.addElement(item);
        }

        // The object part is resolved first, so a variable holding a reference sends the call to
        // the referenced object.
        result = host.invokeMethod(resolveName(obPart), method, udwArgs);

        return result;
    }

    /**
     * Create a new function frame for a function. This must be called upon executing
     * a function or procedure call. Actual parameters are converted to formal parameters.
     * Its parent frame will be the current (caller) frame.
     *
     * @param rec  The function record for which the frame will pe pushed.
     * @param args A list of actual arguments from the caller's perspective.
     * @return A new function frame made of formal arguments.
     * @throws Exception If arguments doesn't match the types of the record's local vars.
     */
    private Environment createFrame(Record rec, Vector args) throws Exception {
        Environment newFrame = null;

        if (args == null)
            args = new Vector(0);

        if (rec != null) {
            // Arguments bind to formal parameters by position; the counts must be equal.
            if (rec.children.size() != args.size())
                throw new Exception("Expected " + rec.children.size()
                        + " parameters, Found " + args.size());

            // create a new frame
            newFrame = new Environment();

            // create a local copy of args ammong new locals
            for (int i = 0; i < rec.children.size(); i++)
                if (rec.attributes.get(rec.children.elementAt(i)) instanceof NullValue)
                    if (args.elementAt(i) instanceof String)
                        newFrame.defineVariable((String) rec.children.elementAt(i),
                                new NullValue((String) args.elementAt(i)), false);
                    else if (args.elementAt(i) instanceof NullValue)
                        newFrame.defineVariable((String) rec.children.elementAt(i),
                                args.elementAt(i), false);
                    else if (args.elementAt(i) instanceof Singleton)
                        newFrame.defineVariable((String) rec.children.elementAt(i),
                                NullValue.NIL, false);
                    else
                        throw new Exception("Param '"
                                + args.elementAt(i) + "' is not a valid object reference");
                else if (rec.attributes.get(rec.children.elementAt(i)) instanceof UndefinedValue)
                    if (args.elementAt(i) instanceof Singleton)
                        newFrame.defineVariable((String) rec.children.elementAt(i),
                                UndefinedValue.EMPTY, false);
                    else if (args.elementAt(i) instanceof UndefinedValue)
                        newFrame.defineVariable((String) rec.children.elementAt(i),
                                args.elementAt(i), false);
                    else
                        throw new Exception("Param '"
                                + args.elementAt(i) + "' is not a valid Vector reference");
                else
                    newFrame.defineVariable((String) rec.children.elementAt(i),
                            args.elementAt(i), false);

            // The frame's globals are assigned only after the parameters are defined, so the
            // duplicate check in defineVariable sees the frame's own empty global table. A
            // parameter may therefore share a global's name.
            newFrame.parentVars = parentVars == null ? localVars : parentVars;
            newFrame.globalVars = globalVars;
            newFrame.privateFunctions = privateFunctions;
            newFrame.publicFunctions = publicFunctions;
        }

        return newFrame;
    }

    /**
     * This is just an easy utility method to check if name is declared
     * in current environment or an outer scope.
     * @param name The name to find in all tables.
     * @return true If name was declared in any of the
     *         hashtables, false otherwise.
     */
    private boolean isDeclared(String name) throws Exception {
        // The local table is null-checked here, but getVariable and setVariable read it directly.
        return parentVars != null && parentVars.containsKey(name) ||
                localVars != null && localVars.containsKey(name) ||
                globalVars != null && globalVars.containsKey(name);
    }

    private static String baseName(String name) {
        String result = name;
        int idx;

        // A period at position 0 does not split the name: ".a" stays whole. "a.b.c" gives base
        // "a".
        if ((idx = name.indexOf('.')) > 0)
            result = name.substring(0, idx);

        return result.trim();
    }

    /**
     * Everything after the first period (when it is not the first character)
     * is the member part of the variable.
     *
     * @param name The name to extract the member part.
     * @return If any period found, the member part, <emphasis>"" </emphasis> otherwise.
     */
    private static String memberPart(String name) {
        String result = "";
        int idx;

        // "a.b.c" gives member "b.c"; a name without a period, or with one only in first place,
        // gives "".
        if ((idx = name.indexOf('.')) > 0)
            result = name.substring(idx + 1);

        return result.trim();
    }

    /**
     * Resolve the name to a proper value based on the context (current environment).
     *
     * @param name The name to resolve to a value.
     * @return The name referenced by the variable when it holds an object
     *         reference, otherwise <i> name </i> itself.
     */
    private String resolveName(String name) {
        String result = name;

        Object var = null;

        if (localVars.containsKey(name))
            var = localVars.get(name);
        else if (parentVars != null && parentVars.containsKey(name))
            var = parentVars.get(name);
        else if (globalVars.containsKey(name))
            var = globalVars.get(name);

        if (var != null && var instanceof NullValue)
            result = ((NullValue) var).reference;

        return result;
    }
}
