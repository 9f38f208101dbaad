/*
 * After start, expects /main.xml shown with its status reading Ready, drawn on the canvas, and a
 * RIGHT key moving the grid's current index from 0 to 1.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.BeforeClass;
import org.junit.Test;

public class BrowserTest {

  @BeforeClass
  public static void start() throws Exception {
    Phone.start();
  }

  @Test
  public void theFirstPageIsShownDrawnAndTakesKeys() throws Exception {
    assertEquals("/main.xml", AppState.currentPage.uri);
    assertEquals("Ready", Phone.get("status", "QV"));
    int[] pixels = Phone.screen();
    int dark = 0;
    for (int i = 0; i < pixels.length; i++) {
      // Counts the pixels that are not white, the colour MainCanvas fills before painting the
      // pages; alpha is masked off.
      if ((pixels[i] & 0xFFFFFF) != 0xFFFFFF) dark++;
    }
    assertTrue("the page is drawn", dark > 100);
    GridCanvas grid = (GridCanvas) AppState.currentPage.findChild("grid");
    assertEquals(0, grid.currentIndex);
    Phone.key(-4); // RIGHT
    assertEquals(1, grid.currentIndex);
  }
}
