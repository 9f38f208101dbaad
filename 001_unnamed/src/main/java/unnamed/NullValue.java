package unnamed;

/**
 * The value of a script's Object variable: a reference to a page object by name.
 */
public final class NullValue {

  /** An Object variable that was declared and not set. */
  public static final NullValue INSTANCE = new NullValue(null);

  /** An Object variable set to null or to a name that no object has. */
  public static final NullValue NIL = new NullValue(null);

  public String reference;
  public String text;

  public NullValue(String reference) {
    this.reference = reference;
    this.text = String.valueOf(reference);
  }

  public boolean equals(Object o) {
    return (o instanceof NullValue) && (reference == null ? ((NullValue) o).reference == null
        : reference.equals(((NullValue) o).reference));
  }
}
