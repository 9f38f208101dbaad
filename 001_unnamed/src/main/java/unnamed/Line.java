package unnamed;

/**
 * A laid out line of a WrappedText: its text, and a widget that holds its
 * place, size, anchor and stepper.
 */
public final class Line {

  private Widget widget = new Blank();
  private StringBuffer text = new StringBuffer();

  public Line(WrappedText owner) {
  }

  public Widget getWidget() {
    return widget;
  }

  public StringBuffer getText() {
    return text;
  }
}
