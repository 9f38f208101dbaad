/*
 * Runs the script language end to end through the Phone harness, writing script text with
 * Phone.run or Phone.errors and reading results back with Phone.get, so every check compares the
 * string form a value takes once stored. The setup starts Phone once for the whole class and sets
 * the plugin and page entries first. Every test therefore shares one running program and whatever
 * state earlier scripts left, and tests that assign log.QV simply overwrite each other's value.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.BeforeClass;
import org.junit.Test;

public class ScriptLanguageTest {

  @BeforeClass
  public static void start() throws Exception {
    // Runs once before any test in the class (JUnit @BeforeClass), so the entry types set below
    // hold for every test.
    Phone.start();
    // as the app definition's entries would
    EntryMap.setType("plugin", "net.talneza.plugins.ScriptMe");
    // The first test reads out.QV before running any script of its own, so the value it checks
    // comes from this page's program.
    EntryMap.setType("page", "/program.xml");
  }

  /**
   * Wraps the expression in an assignment to log.QV and reads it back, so every result is compared
   * as a String; eval("7 % 3") runs log.QV = 7 % 3; and returns "1".
   */
  private static String eval(String expression) throws Exception {
    Phone.run("log.QV = " + expression + ";");
    return (String) Phone.get("log", "QV");
  }

  /**
   * Passes if the message appears anywhere in the collected error text, which is also the failure
   * message so a miss shows what was reported; the eval afterwards proves a failing script leaves
   * the page able to run the next one.
   */
  private static void assertReported(String message, String script) throws Exception {
    String errors = Phone.errors(script);
    assertTrue(errors, errors.indexOf(message) >= 0);
    assertEquals("the page stays usable", "ok", eval("'ok'"));
  }

  @Test
  public void theProgramRunsAndEventScriptsUseItsFunctionsAndVariables() throws Exception {
    // the program called sum twice: each call's variables are its own
    assertEquals("start big 6", Phone.get("out", "QV"));
    Phone.run("out.QV = describe('x', sum(2)) + ' ' + shown;");
    assertEquals("x mid 3 1", Phone.get("out", "QV"));
  }

  @Test
  public void aPageThatIsLeftRunsItsScriptsAgainstItsOwnProgram() throws Exception {
    // The component is looked up while /leave.xml is current and kept, so later asserts read a
    // component whose page is no longer shown.
    Phone.run("gs.xX('/leave.xml');");
    ActionItem leave = AppState.currentPage;
    BaseComponent left = (BaseComponent) leave.findChild("left");
    Phone.run("gs.xX('/program.xml');");
    // Back on /program.xml, the left page's component now shows a value produced by its own
    // scripts.
    assertEquals("fG 9", left.currentLine());
    Phone.run("gs.xX('/leave.xml');");
    // gs.jc changes the left component to 'O2 16' while out.QV on the program page keeps its
    // starting value, so the two pages' programs stay apart.
    Phone.run("gs.jc();");
    assertEquals("O2 16", left.currentLine());
    assertEquals("start big 6", Phone.get("out", "QV"));
  }

  @Test
  public void aScriptGoesOnAfterTheScriptThatItRuns() throws Exception {
    // The first script stores 'read' in record store n; the second reads it into log.QV, deletes
    // the store and appends ' on', so 'read on' shows the statements after the RMS calls still ran
    // and saw readUTF's value.
    Phone.run("RMS.open('n'); RMS.storeUTF('n', 'read'); RMS.flush('n'); RMS.close('n');");
    Phone.run("RMS.open('n'); RMS.readUTF('n', 'log.QV'); RMS.get('n'); RMS.close('n'); RMS.delete('n'); log.QV = log.QV + ' on';");
    assertEquals("read on", Phone.get("log", "QV"));
  }

  @Test
  public void operatorsBindByPrecedence() throws Exception {
    // 2 * 3 = 6 and 4 / 2 = 2 bind first, then 1 + 6 - 2 = 5.
    assertEquals("5", eval("1 + 2 * 3 - 4 / 2"));
    assertEquals("9", eval("(1 + 2) * 3"));
    assertEquals("1", eval("-2 + 3"));
    assertEquals("5", eval("10 - 2 * 3 + 1"));
    assertEquals("1", eval("7 % 3"));
    // && binds tighter than ||: 1 < 2 && 3 >= 3 is true, and || false keeps it true.
    assertEquals("true", eval("1 < 2 && 3 >= 3 || false"));
    assertEquals("false", eval("2 + 3 != 5"));
    // A string on the left makes + concatenate, so 'a' + 1 gives a1.
    assertEquals("a1", eval("'a' + 1"));
  }

  @Test
  public void decimalsAreExactAndPrintedPlainly() throws Exception {
    // Getting 0.3 rather than a binary floating-point approximation shows decimals are held
    // exactly.
    assertEquals("0.3", eval("0.1 + 0.2"));
    assertEquals("7.25", eval("10 - 2.75"));
    assertEquals("6", eval("rate * 2 + 1"));
    assertEquals("1.5", eval("7.5 % 2"));
    assertEquals("0.3333333333333333333", eval("1 / 3.0"));
    assertEquals("true", eval("1.50 == 1.5"));
    assertEquals("0.25", eval("7.25 % 1"));
    // In exponent form the trailing .5 is dropped.
    assertEquals("more digits than a long holds", "1.234567890123456789E18", eval("1234567890123456789.5"));
    // f is multiplied, then log.QV is overwritten with f itself, so the check is that the
    // multiplication left f unchanged.
    Phone.run("float f = 123456789015.5; log.QV = f * 98765432101.5; log.QV = f;");
    assertEquals("the operands keep their values", "123456789015.5", Phone.get("log", "QV"));
    Phone.run("float g = 1.5; log.QV = -g + g;");
    assertEquals("0", Phone.get("log", "QV"));
  }

  @Test
  public void functionsRunInTheirOwnFrames() throws Exception {
    // fact(5) = 5 * 4 * 3 * 2 * 1 = 120.
    assertEquals("120", eval("fact(5)"));
    assertEquals("10", eval("sum(4)"));
    assertEquals("y small 1", eval("describe('y', 1)"));
    Phone.run("int local = 4; log.QV = local;");
    // The second script declares local again as 5; 15 = 5 + twice(5), so twice's frame does not
    // disturb the caller's local.
    Phone.run("int local = 5; log.QV = local + twice(local);");
    assertEquals("15", Phone.get("log", "QV"));
    // Once those scripts end, local is gone, so reading it is reported as an error.
    assertReported("-2-6-local", "log.QV = local;");
  }

  @Test
  public void vectorAndObjectVariables() throws Exception {
    Phone.run("items.add(3); items.add('a');");
    assertEquals("2", eval("items.size()"));
    assertEquals("a", eval("items.get(1)"));
    assertEquals("start big 6", eval("target.QV"));
    assertEquals("true", eval("target != null"));
    Phone.run("Object made = new sL('made'); made.QV = 'hello';");
    assertEquals("hello", Phone.get("made", "QV"));
    // Declaring a Vector without constructing it leaves it unusable.
    assertReported("Vector used before 'new Vector()'", "Vector v; v.add(1);");
  }

  @Test
  public void mistakesAreReportedAndEndTheScript() throws Exception {
    assertReported("Incompatible types for variable bad", "int bad = 'x'; log.QV = 'not reached';");
    assertReported("Type mismatch for operator +", "log.QV = true + 1;");
    assertReported("Expected 1 parameters, Found 2", "log.QV = twice(1, 2);");
    assertReported("Public functions are not allowed", "public void late() { }");
    assertReported("Expected '=' operator", "log.QV 1;");
    // An unclosed string literal is reported by echoing the script text itself.
    assertReported("log.QV = 'open;", "log.QV = 'open;");
  }
}
