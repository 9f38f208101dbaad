package unnamed;
import org.junit.Test;
public class ScratchTest {
  static String x(String n) { Widget w = (Widget) AppState.currentPage.findChild(n); return w.getX() + "/" + w.getWidth() + "/" + w.getOpacity(); }
  @Test public void t() throws Exception {
    Phone.start();
    Phone.run("gs.xX('/scroll.xml');");
    Phone.key(-5); System.out.println("FIRE out=" + Phone.get("out", "QV"));
    Phone.run("panel.yI(1);"); Phone.key(-5); System.out.println("FIRE2 out=" + Phone.get("out", "QV"));
    Phone.run("gs.xX('/anim.xml');");
    for (int i = 0; i < 8; i++) { System.out.println("TICK " + i + " once " + x("once") + " loop " + x("loop") + " swing " + x("swing") + " grow " + x("grow")); Phone.screen(); }
    Phone.run("grow.P0();");
    for (int i = 0; i < 6; i++) { System.out.println("TICK " + i + " grow " + x("grow")); Phone.screen(); }
  }
}
