/*
 * Drives page navigation and lifecycle through the running MIDlet. Keys and gs calls open pages,
 * find pages that are open already and go back. Each lifecycle script of /life.xml writes into a
 * label of its own, and gs.eT's text form edits a label. All tests share one MIDlet started once,
 * so the page stack one test leaves is what the next begins with.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.TextField;

import org.junit.BeforeClass;
import org.junit.Test;
import org.microemu.MIDletBridge;

public class PagesTest {

  @BeforeClass
  public static void start() throws Exception {
    Phone.start();
  }

  /**
   * Reads the current line of a named child, including on a page that is not the one shown.
   */
  private static String text(ActionItem page, String name) {
    return ((BaseComponent) page.findChild(name)).currentLine();
  }

  @Test
  public void aScriptOpensAPageAndThatPageGoesBack() throws Exception {
    ActionItem main = AppState.currentPage;
    Phone.key(-4); // RIGHT
    Phone.key(-2); // DOWN to "Next"
    Phone.key(-5); // FIRE: gs.xX('/second.xml')
    assertEquals("/second.xml", AppState.currentPage.uri);
    assertEquals("Second page", Phone.get("note", "QV"));
    Phone.key(-5); // FIRE on "Back": gs.jc()
    assertSame(main, AppState.currentPage);
  }

  @Test
  public void thePageStackFindsOpenPagesAndKeepsTheFirst() throws Exception {
    ActionItem main = AppState.currentPage;
    // back() pops the first page, finds no page below it and pushes it again, so the page stays
    // shown.
    Phone.run("gs.jc();");
    assertSame("back from the first page leaves it", main, AppState.currentPage);
    Phone.run("gs.xX('/second.xml'); status.QV='not run';");
    ActionItem second = AppState.currentPage;
    // main's status still reads Ready, which checks that the assignment after gs.xX changed
    // nothing on the page below.
    assertEquals("Ready", text(main, "status"));
    // open finds /main.xml among the open pages, removes it from the stack by name and pushes it
    // on top again without running init.
    Phone.run("gs.xX('/main.xml');");
    assertSame("an open page is found, not loaded again", main, AppState.currentPage);
    Phone.run("gs.xX('/second.xml');");
    assertSame(second, AppState.currentPage);
    Phone.run("gs.jc();");
    // A uri that loads no ActionItem is logged, and open returns before the shown page is stopped.
    Phone.run("gs.xX('/nowhere.xml');");
    assertSame("a missing page leaves the page shown", main, AppState.currentPage);
  }

  @Test
  public void eachLifecycleScriptRunsAndIncludesAreExpanded() throws Exception {
    Phone.run("gs.xX('/life.xml');");
    ActionItem life = AppState.currentPage;
    assertEquals("init", text(life, "k4"));
    assertEquals("start", text(life, "r2"));
    assertEquals("Included", text(life, "included"));
    // MicroEmulator's MIDlet access pauses and resumes the app as the phone would, and the labels
    // show that life's pause and resume scripts ran.
    MIDletBridge.getMIDletAccess().pauseApp();
    assertEquals("pause", text(life, "o6"));
    MIDletBridge.getMIDletAccess().startApp();
    assertEquals("resume", text(life, "q5"));
    Phone.run("gs.xX('/main.xml');");
    assertEquals("stop", text(life, "fg"));
    // back() from a reopened life calls stop and then dispose on it before showing main again.
    Phone.run("gs.xX('/life.xml');");
    Phone.run("gs.jc();");
    assertEquals("dispose", text(life, "o2"));
  }

  @Test
  public void theTextFormEditsALabel() throws Exception {
    // gs.eT hands the child named title to the browser, which shows the text form for it.
    Phone.run("gs.eT('title');");
    TextInputForm form = (TextInputForm) AppState.display.getCurrent();
    TextField field = (TextField) form.get(0);
    assertEquals("TalneZa", field.getString());
    field.setString("Hello!");
    // The test expects clearCommand to take off the last character, so Hello! becomes Hello.
    form.commandAction(command(form, "clearCommand"), form);
    assertEquals("Hello", field.getString());
    form.commandAction(command(form, "okCommand"), form);
    Phone.settle();
    assertEquals("Hello", Phone.get("title", "QV"));
    assertSame(AppState.canvas, AppState.display.getCurrent());
  }

  /**
   * Reads a private Command field of the form by reflection, so the test can fire it as a user
   * would.
   */
  private static Command command(TextInputForm form, String name) throws Exception {
    java.lang.reflect.Field f = TextInputForm.class.getDeclaredField(name);
    f.setAccessible(true);
    return (Command) f.get(form);
  }
}
