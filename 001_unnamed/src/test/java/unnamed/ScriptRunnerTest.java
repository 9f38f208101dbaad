/*
 * Runs statement-level scripts against /simple.xml, which setup passes to gs.xX and then draws
 * once with Phone.screen, so tests see the page as shown. Tests cover copies between component
 * attributes, calls through StringUtils, a key shortcut, values applied on showing, and error
 * reporting.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.BeforeClass;
import org.junit.Test;

public class ScriptRunnerTest {

  @BeforeClass
  public static void start() throws Exception {
    Phone.start();
    Phone.run("gs.xX('/simple.xml');");
    Phone.screen();
  }

  @Test
  public void statementsSetCopyAndCallThroughTheBridge() throws Exception {
    Phone.run("a.QV='one;two'; b.QV=a.QV; c.QV=StringUtils.upperCase('abc');");
    assertEquals("one;two", Phone.get("a", "QV"));
    assertEquals("one;two", Phone.get("b", "QV"));
    assertEquals("ABC", Phone.get("c", "QV"));
    // The 'ff' write to a.MD is overwritten at once by b.MD, so only b's colour is checked.
    Phone.run("filled.MD=box.MD; filled.sX=box.sX; pic.sX=box.sX; a.MD='ff'; a.MD=b.MD;");
    assertEquals("colours copy, no fill too", "ffffd8f1", Phone.get("filled", "MD"));
    assertEquals("ffffd8f1", Phone.get("filled", "sX"));
    assertEquals("ffffd8f1", Phone.get("pic", "sX"));
    assertEquals("ff000000", Phone.get("a", "MD"));
  }

  @Test
  public void aShortcutRunsTheCellScriptWithThisBoundToIt() throws Exception {
    // Pressing 'x' runs the cell's script, which sets the cell's own QV through this.
    Phone.key('x');
    assertEquals("clicked", Phone.get("cell", "QV"));
  }

  @Test
  public void bindingsAndNamedAttributeSetsApplyWhenThePageIsShown() throws Exception {
    assertEquals(new Integer(30), Phone.get("c", "A8"));
    assertEquals("ff0000", Phone.get("c", "MD"));
    // fontFace is read directly off the component rather than through Phone.get.
    assertEquals(new Integer(64), new Integer(((BaseComponent) AppState.currentPage.findChild("c")).fontFace));
  }

  @Test
  public void aMistakeIsReportedAndThePageStaysUsable() throws Exception {
    // Holds an unknown component, an unclosed call, then a valid assignment; both errors are
    // collected and a.QV still ends as 'after'.
    String errors = Phone.errors("nobody.QV='x'; a.QV=StringUtils.upperCase('abc'; a.QV='after';");
    assertTrue(errors, errors.indexOf("ERROR-(/simple.xml)-2-6-nobody") >= 0);
    assertTrue(errors, errors.indexOf("Waiting for ')'") >= 0);
    assertEquals("after", Phone.get("a", "QV"));
  }
}
