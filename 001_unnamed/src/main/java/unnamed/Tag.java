/*
 * Holds the name and value of one inline tag and the document line number and position where it
 * stands. Each field starts at zero or null until its setter runs. The owner passed to the
 * constructor is not kept.
 */
package unnamed;

/**
 * An inline [name=value] tag of a WrappedText and where it stands.
 */
public final class Tag {

  private int documentLineNo = 0;
  private int position = 0;
  private String name = null;
  private String value = null;

  public Tag(WrappedText owner) {
  }

  public int getDocumentLineNo() {
    return documentLineNo;
  }

  public void setDocumentLineNo(int documentLineNo) {
    this.documentLineNo = documentLineNo;
  }

  public int getPosition() {
    return position;
  }

  public void setPosition(int position) {
    this.position = position;
  }

  public String getName() {
    return name;
  }

  public void setName(String name) {
    this.name = name;
  }

  public String getValue() {
    return value;
  }

  public void setValue(String value) {
    this.value = value;
  }
}
