package unnamed;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.CustomItem;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.TextField;

/**
 * Form used to request text for a BaseComponent. A TextField holds the text,
 * and a CustomItem below it repaints the page.
 */
public final class TextInputForm extends Form implements CommandListener {
  /** Default clear command */
  private Command clearCommand = new Command ("Clear", Command.EXIT, 0);
  /** Default okay command */
  private Command okCommand = new Command ("Ok", Command.OK, 1);

  private BaseComponent owner = null;

  public TextInputForm (BaseComponent input) {
    super ("");
    owner = input;

    addCommand (okCommand);
    addCommand (clearCommand);
    setCommandListener (this);

    // append a textfield, which gets as a parameter the last text
    append (new TextField ("", owner.currentLine (), 250, TextField.ANY));
    append (new CustomItem ("") {
      public final int getMinContentHeight () {
        // Forty pixels are kept for the TextField above; paint shifts by the same amount, so the
        // two values must change together.
        return AppState.screenHeight - 40;
      }

      public final int getMinContentWidth () {
        return AppState.screenWidth;
      }

      public final int getPrefContentHeight (int w) {
        return AppState.screenHeight - 40;
      }

      public final int getPrefContentWidth (int h) {
        return AppState.screenWidth;
      }

      public final void paint (Graphics gr, int w, int h) {
        // shift the graphics context up to undo the offset
        // given by the TextField
        gr.translate (0, -40);
        AppState.paintAll (gr);
      }
    });
  }


  /**
   * Check for the text to be delivered to the associated BaseComponent
   * if the used intended it.
   */
  public final void commandAction (Command aCommand, Displayable aScreen) {
    String str = ((TextField)get (0)).getString ();

    if (aCommand == okCommand) {
      // Ok hands the text to the owner and returns to the main canvas. Clear keeps this form on
      // screen.
      owner.setText (str);
      AppState.browser.showMainCanvas ();
    } else if (aCommand == clearCommand) {
      // Clear deletes only the last character; nothing happens on empty text.
      if (str.length () > 0) {
        str = str.substring (0, str.length () - 1);
        ((TextField)get (0)).setString (str);
      }
    }
  }
}
