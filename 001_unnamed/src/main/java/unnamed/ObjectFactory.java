package unnamed;

import javax.microedition.lcdui.Image;

/**
 * Creates the widgets that scripts ask for with new Type('name'): the type is
 * a scene tag, and the widget is added to the current page.
 */
public final class ObjectFactory {

  /**
   * One set of attributes is shared by every create() until reset() replaces it.
   */
  private static Attributes attributes = new Attributes();

  public static void reset() {
    attributes = new Attributes();
  }

  public static void create(String type, String name) throws Exception {
    ScriptHost item = Utils.createItem(type, AppState.currentPage);
    attributes.add("MC", name);
    // Added to the page before its attributes are applied.
    AppState.currentPage.addElement(item);
    item.applyAttributes(attributes);
    ((Drawable) item).paintClipped(Image.createImage(AppState.screenWidth, AppState.screenHeight).getGraphics(),
        AppState.designWidth, AppState.designHeight, AppState.screenWidth, AppState.screenHeight);
  }
}
