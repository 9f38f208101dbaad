package unnamed;

/**
 * A node of an expression tree: an operand with its value, or an operator
 * whose value is the operator token.
 */
public final class ExprNode {

  public static final int OPERAND = 0;
  public static final int OPERATOR = 1;

  public int kind = OPERAND;
  public Object value = null;
  public ExprNode left = null;
  public ExprNode right = null;
  public ExprNode parent = null;
}
