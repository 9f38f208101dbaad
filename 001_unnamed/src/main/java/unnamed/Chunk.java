package unnamed;

/**
 * A measured piece of a WrappedText line, its inline tags taken out.
 */
public final class Chunk {

  private int width = 0;
  private int height = 0;
  private StringBuffer text = new StringBuffer();

  public Chunk(WrappedText owner) {
  }

  public int getWidth() {
    return width;
  }

  public void setWidth(int width) {
    this.width = width;
  }

  public int getHeight() {
    return height;
  }

  public void setHeight(int height) {
    this.height = height;
  }

  public StringBuffer getText() {
    return text;
  }
}
