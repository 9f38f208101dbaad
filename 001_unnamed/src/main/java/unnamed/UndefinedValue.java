package unnamed;

import java.util.Vector;

/**
 * The value of a script's Vector variable, with the methods scripts call on it:
 * add(value), get(index), set(index, value), remove(index) and size().
 */
public final class UndefinedValue extends Vector {

  /** A Vector variable that was declared and not created. */
  public static final UndefinedValue INSTANCE = new UndefinedValue(0);

  /** A Vector variable set to null. */
  public static final UndefinedValue EMPTY = new UndefinedValue(0);

  public UndefinedValue(int capacity) {
    super(capacity);
  }

  public Object invoke(String method, Vector args) throws Exception {
    Object result = null;
    if (this == INSTANCE || this == EMPTY) {
      throw new Exception("Vector used before 'new Vector()'");
    } else if (method.equals("add")) {
      addElement(args.elementAt(0));
    } else if (method.equals("get")) {
      result = elementAt(((Integer) args.elementAt(0)).intValue());
    } else if (method.equals("set")) {
      setElementAt(args.elementAt(1), ((Integer) args.elementAt(0)).intValue());
    } else if (method.equals("remove")) {
      removeElementAt(((Integer) args.elementAt(0)).intValue());
    } else if (method.equals("size")) {
      result = new Integer(size());
    } else {
      throw new Exception("Vector has no method '" + method + "'");
    }
    return result;
  }
}
