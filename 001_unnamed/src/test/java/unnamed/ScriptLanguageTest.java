package unnamed;

import static org.junit.Assert.assertEquals;

import org.junit.BeforeClass;
import org.junit.Test;

public class ScriptLanguageTest {

  @BeforeClass
  public static void start() throws Exception {
    Phone.start();
    AppState.itemFactory.register("net.talneza.plugins.ScriptMe");
    DefaultComponents.open("/program.xml");
  }

  @Test
  public void theProgramRunsAndEventScriptsUseItsFunctionsAndVariables() throws Exception {
    assertEquals("start big 6", Phone.get("out", "QV"));
    Phone.run("out.QV = describe('x', sum(2)) + ' ' + shown;");
    assertEquals("x mid 3 1", Phone.get("out", "QV"));
  }

  @Test
  public void probe() throws Exception {
    Phone.run("log.QV = rate * 2 + 1;");
    System.out.println("RATE " + Phone.get("log", "QV"));
    Phone.run("items.add(3); items.add('a'); log.QV = items.size();");
    System.out.println("VEC " + Phone.get("log", "QV"));
    Phone.run("log.QV = target.QV;");
    System.out.println("OBJ " + Phone.get("log", "QV"));
    Phone.run("log.QV = 1 + 2 * 3 - 4 / 2;");
    System.out.println("PREC " + Phone.get("log", "QV"));
    Phone.run("log.QV = (1 + 2) * 3;");
    System.out.println("PAREN " + Phone.get("log", "QV"));
    Phone.run("int bad = 'x';");
    Phone.run("log.QV = nothing(1);");
    Phone.run("log.QV = twice(1, 2);");
    Phone.run("Object made = new sL('made'); made.QV = 'hello';");
    System.out.println("NEW " + Phone.get("made", "QV"));
    Phone.run("log.QV = 7 / 2.0;");
    System.out.println("DEC " + Phone.get("log", "QV"));
  }
}
