/*
 * Checks drawing, layout, input and animation of page widgets. Tests either open a page, render
 * frames with Phone.screen and inspect the pixel array, or send keys, taps and drags and then read
 * component state and out.QV. Pixel checks go through pixel and inked, which index the array row
 * by row using AppState.screenWidth and mask off alpha. Setup registers font sheets once for the
 * class, and the design-size test restores AppState on the way out.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.BeforeClass;
import org.junit.Test;

public class WidgetsTest {

  @BeforeClass
  public static void start() throws Exception {
    Phone.start();
    Attributes font = new Attributes();
    font.add("name", "Mono");
    font.add("images", "/font.png,/font.png,/font.png,/font.png,/font.png");
    EntryMap.setAttributes("font", font);
    // The coloured-font check expects this Icon sheet's glyphs to take the text's colour.
    Attributes coloured = new Attributes();
    coloured.add("name", "Icon"); // a coloured sheet: a glyph is one of its pixels
    coloured.add("images", "/icon.png,/icon.png,/icon.png,/icon.png,/icon.png");
    EntryMap.setAttributes("font", coloured);
  }

  // opens a page and looks at it
  private static void show(String page) throws Exception {
    // One Phone.screen call lets what applies when a page is shown take effect before the test
    // reads anything.
    Phone.run("gs.xX('" + page + "');");
    Phone.screen();
  }

  private static Widget widget(String name) {
    return (Widget) AppState.currentPage.findChild(name);
  }

  /**
   * The array is row-major and one screen wide; masking with 0xFFFFFF drops the alpha byte, so
   * 0xff00c000 compares as 0x00c000.
   */
  private static int pixel(int[] screen, int x, int y) {
    return screen[y * AppState.screenWidth + x] & 0xFFFFFF;
  }

  /**
   * Scans the w by h box from (x, y) and stops at the first exact match; a box with w or h of zero
   * returns false.
   */
  private static boolean inked(int[] screen, int x, int y, int w, int h, int rgb) {
    for (int j = y; j < y + h; j++) {
      for (int i = x; i < x + w; i++) {
        if (pixel(screen, i, j) == rgb) return true;
      }
    }
    return false;
  }

  @Test
  public void eachTagDrawsItsWidgetAtItsPlace() throws Exception {
    Phone.run("gs.xX('/widgets.xml');");
    int[] s = null;
    // Only the last frame is kept in s, so every check below sees the strip at rest on its final
    // frame.
    for (int i = 0; i < 5; i++) {
      s = Phone.screen(); // the strip steps from frame 1 on to its last frame, and rests there
    }
    assertEquals("round rect", 0x00c000, pixel(s, 132, 34));
    assertEquals("arc", 0xff0000, pixel(s, 154, 28));
    assertTrue("the arc leaves its last quarter", pixel(s, 166, 40) != 0xff0000);
    assertEquals("triangle", 0x0000ff, pixel(s, 24, 66));
    assertEquals("last frame of the strip", 0xc8c800, pixel(s, 108, 28));
    assertEquals("divider", 0x000000, pixel(s, 80, 20));
    assertEquals("image", 0x1e78c8, pixel(s, 16, 36));
    assertTrue("stretched image", inked(s, 60, 24, 40, 12, 0x1e78c8));
    assertFalse("faded image", inked(s, 32, 24, 24, 24, 0x1e78c8));
    assertTrue("text in its colour", inked(s, 0, 0, 30, 12, 0x0000ff));
    assertTrue("bitmap font", inked(s, 78, 0, 24, 10, 0x000000));
    assertTrue("a coloured bitmap font takes the text's colour", inked(s, 118, 98, 14, 5, 0x00ff00));
    assertTrue("button text", inked(s, 60, 54, 30, 12, 0x000000));
    assertTrue("tiled background", inked(s, 0, 120, 8, 8, 0xdcdcdc));
  }

  @Test
  public void textsImagesAndCellsAreDrawnAtTheirAnchor() throws Exception {
    show("/anchors.xml");
    int[] s = Phone.screen();
    // OY ends the text at its x: red appears within the 30 columns left of 170 but not in the 6
    // after it.
    assertTrue("OY: the text ends at its x", inked(s, 140, 10, 30, 14, 0xff0000));
    assertFalse(inked(s, 170, 10, 6, 14, 0xff0000));
    assertFalse("no BV: the text starts at its x", inked(s, 0, 30, 4, 14, 0xff0000));
    assertEquals("the border", 0xff00ff, pixel(s, 146, 48));
    assertEquals("is around the image", 0xffc800, pixel(s, 147, 49));
    Widget cell = widget("cell");
    // vk-bg centres the cell, so a box left of and above its x,y still lies inside it.
    assertTrue("vk-bg: the cell is centred on its place", inked(s, cell.getX() - 12, cell.getY() - 6, 12, 12, 0x000000));
    assertTrue("and so is its image", inked(s, cell.getX() - 12, cell.getY() - 12, 12, 24, 0x1e78c8));
    // The tap lands 8 left of the cell's x, which is inside the cell only because it is centred
    // there.
    Phone.tap(cell.getX() - 8, cell.getY());
    assertEquals("cell", Phone.get("out", "QV"));
  }

  @Test
  public void gridKeysMoveTheFocusAndRunTheCells() throws Exception {
    show("/grid.xml");
    GridCanvas grid = (GridCanvas) widgetGroup("grid");
    // Each grid test runs grid.eO=0 first, and its expected indexes start from 0.
    Phone.run("grid.eO=0;");
    Phone.key(-4); // RIGHT
    assertEquals(1, grid.currentIndex);
    assertEquals("the reference shows the focused cell", "One", Phone.get("ref", "QV"));
    Phone.key(-5); // FIRE
    assertEquals("c1", Phone.get("out", "QV"));
    Phone.key('s');
    assertEquals(3, grid.currentIndex);
    assertEquals("shortcut", Phone.get("out", "QV"));
  }

  @Test
  public void gridMovesStopAtItsEdges() throws Exception {
    show("/grid.xml");
    GridCanvas grid = (GridCanvas) widgetGroup("grid");
    Phone.run("grid.eO=0;");
    // Trace from 0: LEFT (-3) stays at 0; RIGHT three times reaches 2 and stays; DOWN (-2) from 2
    // does not move; LEFT goes to 1; DOWN goes to 4, three on; UP (-1) returns to 1.
    int[] keys = {-3, -4, -4, -4, -2, -3, -2, -1};
    int[] expected = {0, 1, 2, 2, 2, 1, 4, 1};
    for (int i = 0; i < keys.length; i++) {
      Phone.key(keys[i]);
      assertEquals("after key " + i, expected[i], grid.currentIndex);
    }
  }

  private static WidgetGroup widgetGroup(String name) {
    return (WidgetGroup) AppState.currentPage.findChild(name);
  }

  @Test
  public void menusOpenOnTheirSoftKeyAndRunTheChosenItem() throws Exception {
    show("/menu.xml");
    ExpandableMenu left = (ExpandableMenu) widgetGroup("left");
    Phone.key(-2);
    assertEquals("a closed menu takes no arrows", 0, left.currentIndex);
    Phone.key(-6); // left soft key
    assertTrue(left.selected);
    // With the menu open, DOWN moves to the second item and FIRE runs it, giving l2.
    Phone.key(-2);
    Phone.key(-5);
    assertEquals("l2", Phone.get("out", "QV"));
    assertFalse("choosing closes the menu", left.selected);
    Phone.key(-7); // right soft key
    assertFalse(left.selected);
    Phone.key(-5);
    assertEquals("r1", Phone.get("out", "QV"));
  }

  @Test
  public void aSceneOfAnotherDesignSizeKeepsMenusOnTheScreenAndImagesInProportion() throws Exception {
    int designWidth = AppState.designWidth;
    int designHeight = AppState.designHeight;
    AppState.designWidth = 88; // designed at half the screen's size
    AppState.designHeight = 110;
    // The design size is global, so finally restores it even if show throws; the layout already
    // computed during show keeps the half size.
    try {
      show("/half.xml");
    } finally {
      AppState.designWidth = designWidth;
      AppState.designHeight = designHeight;
    }
    ImageBox image = ((Frame) widget("button")).primary;
    assertEquals(80, image.getWidth());
    assertEquals("the image keeps its proportions", 20, image.getHeight());
    ExpandableMenu left = (ExpandableMenu) widgetGroup("left");
    ExpandableMenu right = (ExpandableMenu) widgetGroup("right");
    // The screen is twice the design size, 176 by 220, so the left button starts 3 in and ends at
    // 218, 2 above the bottom; the open right menu's button ends at 173, 3 in from the right.
    assertEquals("the left button in the bottom left corner", 3, Layout.getX(left.current));
    assertEquals(218, Layout.getY(left.current) + left.current.getHeight());
    Phone.key(-7); // right soft key
    assertEquals("the open menu's button stays in the bottom right corner", 173, Layout.getX(right.current) + right.current.getWidth());
    assertEquals(218, Layout.getY(right.current) + right.current.getHeight());
    Widget r1 = widget("r1");
    Phone.tap(Layout.getX(r1) + 2, Layout.getY(r1) + 2);
    assertEquals("r1", Phone.get("out", "QV"));
  }

  @Test
  public void panelsAndScrollingAreasMoveTheirItems() throws Exception {
    show("/scroll.xml");
    Phone.key(-5);
    assertEquals("the cell under the cursor runs", "p0", Phone.get("out", "QV"));
    // panel.yI(1) moves the cursor so FIRE now runs p1.
    Phone.run("panel.yI(1);");
    Phone.key(-5);
    assertEquals("p1", Phone.get("out", "QV"));
    int top = widget("s0").getY();
    Phone.key(-2);
    assertEquals("down scrolls by the gap", top - 20, widget("s0").getY());
    Phone.key(-2);
    Phone.key(-2);
    Phone.key(-2);
    // Four DOWN presses give top - 60, not top - 80, so the last press does not move the area.
    assertEquals("until the last row shows", top - 60, widget("s0").getY());
    Phone.run("area.XK(-3);");
    assertEquals(top, widget("s0").getY());
  }

  @Test
  public void tapsFireWhatIsUnderThemAndDragsScroll() throws Exception {
    show("/grid.xml");
    Widget c4 = widget("c4");
    // Layout.getX and getY give the drawn corner, so adding 2 taps just inside c4.
    Phone.tap(Layout.getX(c4) + 2, Layout.getY(c4) + 2);
    assertEquals("c4", Phone.get("out", "QV"));
    show("/scroll.xml");
    Phone.tap(88, 60);
    assertEquals("changed", Phone.get("out", "QV"));
    int top = widget("s0").getY();
    // A 30-pixel drag from y 60 to 90 moves s0 by one 20-pixel gap.
    Phone.drag(88, 60, 88, 90);
    assertEquals(top - 20, widget("s0").getY());
    show("/menu.xml");
    ExpandableMenu left = (ExpandableMenu) widgetGroup("left");
    Phone.tap(Layout.getX(left.current) + 2, Layout.getY(left.current) + 2);
    assertTrue("a tap on a menu's button opens it", left.selected);
    Phone.key(-5);
  }

  @Test
  public void theCanvasAnimatesSteppersUntilTheyAreDone() throws Exception {
    show("/anim.xml");
    // Ten frames let the 'once' stepper reach x 100 and stop in state 0.
    for (int i = 0; i < 10; i++) {
      Phone.screen();
    }
    assertEquals(100, widget("once").getX());
    assertEquals(0, widget("once").getState());
    Phone.run("grow.P0();");
    // The new width and opacity are checked with no frame drawn after grow.P0 runs.
    assertEquals(10, widget("grow").getWidth());
    assertEquals(25, widget("grow").getOpacity());
  }

  @Test
  public void layoutCarriesTheDesignSizeToTheScreen() {
    assertEquals(60, Layout.scale(120, 120, 240));
    assertEquals(130, Layout.shift(200, 30, 100));
    RoundRect box = new RoundRect();
    box.setProperty("A8", "40");
    box.setProperty("Vq", "80");
    box.setProperty("xE", "100");
    box.setProperty("st", "50");
    box.setProperty("co", "lf-GF"); // scale both sizes
    box.setProperty("BV", "vk-cH"); // anchored at its bottom centre
    // Each value set above is halved: 40 to 20, 80 to 40, 100 to 50, 50 to 25; the bottom-centre
    // anchor then gives a drawn x of 20 - 50 / 2 = -5 and a y of 40 - 25 = 15.
    box.paintClipped(null, 240, 320, 120, 160);
    assertEquals(20, box.getX());
    assertEquals(40, box.getY());
    assertEquals(50, box.getWidth());
    assertEquals(25, box.getHeight());
    assertEquals(-5, Layout.getX(box));
    assertEquals(15, Layout.getY(box));
    // The right edge is exclusive: x -5 is inside, while x 45 = -5 + 50 is not.
    assertTrue(Layout.contains(box, -5, 15));
    assertFalse(Layout.contains(box, 45, 15));
    assertEquals("the box's right and bottom edges", 45, Layout.right(box));
    assertEquals(40, Layout.bottom(box));
  }

  @Test
  public void steppersRunOnceLoopOrSwing() {
    // Rows follow the modes: the first stops at 2, the second goes from 2 back to 1 and up again,
    // the third turns at 2 and runs down to 0.
    int[][] expected = {{1, 2, 2, 2}, {1, 2, 1, 2}, {1, 2, 1, 0}};
    String[] modes = {"F3", "Gn", "rQ"};
    for (int m = 0; m < modes.length; m++) {
      // A fresh stepper per mode, reset after setting its properties, keeps one mode's steps from
      // carrying into the next.
      Stepper stepper = new Stepper();
      stepper.setProperty("Bj", "2");
      stepper.setProperty("eX", modes[m]);
      stepper.reset();
      for (int i = 0; i < 4; i++) {
        stepper.stepForward(1000 + i);
        assertEquals(modes[m] + " tick " + i, expected[m][i], stepper.step);
      }
    }
  }
}
