package unnamed;

import java.util.Vector;

/**
 * The console of the script language and its bridge to the page. It holds
 * the loaded program and runs it, its functions and the page's event scripts
 * through ScriptRunner2; page objects are reached through the abstract
 * methods.
 */
public abstract class ScriptOutput {

  /** Public functions and global variables may be defined: while the program itself runs. */
  public boolean allowPublic = false;

  /** A public function defined twice is reported. */
  public boolean strict = true;

  /** The last code was handed over as a partial script. */
  public boolean flag = false;

  /**
   * The loaded program: its lines, variables and functions.
   */
  private Environment environment = new Environment();

  /**
   * The program before the last initialize(). Only one is kept, and loadSource(null) takes it
   * back.
   */
  private Environment previous;

  // the first line of the program that start() runs
  private int programStart = 0;

  public abstract Object getVariable(String object, String variable) throws Exception;

  public abstract void setVariable(String object, String variable, Object value) throws Exception;

  public abstract Object callFunction(String object, String function, Vector args) throws Exception;

  public abstract String createObject(String type, String name) throws Exception;

  public final void write(String message, boolean isError) {
    AppState.log(isError ? 1 : 4, 0, message, isError);
  }

  public final void report(String message, boolean isError) {
    write(message, isError);
  }

  public final String dispatchEvent(String type, String name) throws Exception {
    return createObject(type, name);
  }

  public final Object getProperty(String object, String member) throws Exception {
    return getVariable(object, member);
  }

  public final void setProperty(String object, String member, Object value) throws Exception {
    setVariable(object, member, value);
  }

  public final Object invokeMethod(String object, String method, Vector args) throws Exception {
    return callFunction(object, method, args);
  }

  /** Runs a function's body, the lines between its '{' and its '}', in its frame. */
  public final Object execute(Record function, Environment frame) throws Exception {
    // Restored in finally, so a Throwable such as ReturnSignal or an error still restores it.
    boolean program = allowPublic;
    allowPublic = false; // its variables belong to the call, also when the program calls it
    try {
      return new ScriptRunner2(this, frame).execute(function.index + 1, function.count - 1);
    } finally {
      allowPublic = program;
    }
  }

  /** Forgets the program loaded before, its variables and functions. */
  public final void initialize() {
    previous = environment;
    environment = new Environment();
  }

  /** Loads a program; none (null) takes back the program loaded before, not to run it again. */
  public final void loadSource(String source) {
    if (source == null) {
      environment = previous;
    }
    programStart = environment.stack.lineCount();
    environment.stack.countLines(source);
  }

  /** Runs the loaded program. */
  public final void start() throws Exception {
    // Public definitions are allowed only while the program itself runs.
    allowPublic = true;
    try {
      new ScriptRunner2(this, environment).execute(programStart, environment.stack.lineCount() - 1);
    } finally {
      allowPublic = false;
    }
  }

  /** Runs an event script in a frame of its own over the program's variables and functions. */
  public Object run(String script, boolean partial) throws Exception {
    // A new frame: its own local variables, while the program's locals become its parent variables
    // and the lines, globals and functions are shared.
    Environment frame = new Environment();
    frame.stack = environment.stack;
    frame.globalStack = environment.globalStack;
    frame.parentVars = environment.localVars;
    frame.globalVars = environment.globalVars;
    frame.privateFunctions = environment.privateFunctions;
    frame.publicFunctions = environment.publicFunctions;
    // Saved because this may run inside another script, which then goes on from here.
    int cursor = environment.stack.cursor; // of a script that runs this one (RMS.get)
    // The script's lines follow the program's. With 20 lines and a 3-line script, first is 20 and
    // last is 22.
    int first = environment.stack.lineCount();
    int last = first + environment.stack.countLines(script) - 1;
    try {
      return new ScriptRunner2(this, frame).execute(first, last);
    } finally {
      // Removed even when the script fails, so the program's lines stay as they were.
      environment.stack.removeLines(first, last);
      environment.stack.setCursor(cursor);
    }
  }
}
