/*
 * Evaluates a binary expression tree. OPERAND leaves return their stored value, and every other
 * node carries an Integer operator token; its two children are evaluated first, left before right,
 * then combined. Values are Integer, Decimal, String, Boolean, NullValue or UndefinedValue, and a
 * mixed Integer and Decimal pair widens the Integer to a Decimal. Any pairing an operator does not
 * accept throws an Exception naming that operator. precedence ranks the same token set that
 * evaluate dispatches on.
 */
package unnamed;

public final class Evaluator {
    // Binding strength of an operator token; 0 for anything that is not a binary operator.
    public static int precedence(int token) {
        // Tokens 26 to 28 (*, /, %) rank 5, 24 and 25 (+, -) rank 4, 31 to 36 (comparisons) rank
        // 3, 29 (&&) ranks 2 and 30 (||) ranks 1. The inner switch is only a second set of cases.
        byte result;
        switch(token) {
            case 29:
                result = 2;
                break;
            case 30:
                result = 1;
                break;
            case 31:
                result = 3;
                break;
            case 32:
                result = 3;
                break;
            case 33:
                result = 3;
                break;
            case 34:
                result = 3;
                break;
            case 35:
                result = 3;
                break;
            case 36:
                result = 3;
                break;
            default:
                switch(token) {
                    case 24:
                        result = 4;
                        break;
                    case 25:
                        result = 4;
                        break;
                    case 26:
                        result = 5;
                        break;
                    case 27:
                        result = 5;
                        break;
                    case 28:
                        result = 5;
                        break;
                    default:
                        result = 0;
                }
        }

        return result;
    }

    public final Object evaluate(ExprNode node) throws Exception {
        if (node.kind == ExprNode.OPERAND) {
            return node.value;
        } else {
            // Both sides are evaluated before the operator is looked at, so && and || do not
            // short-circuit, and an error in the right operand surfaces even when the left would
            // decide the result.
            Object left = this.evaluate(node.left);
            Object right = this.evaluate(node.right);
            // A Singleton operand is replaced by the null/undefined value it is compared against.
            if (left instanceof Singleton) {
                if (right instanceof NullValue) {
                    left = NullValue.INSTANCE;
                } else if (right instanceof UndefinedValue) {
                    left = UndefinedValue.INSTANCE;
                }
            } else if (right instanceof Singleton) {
                if (left instanceof NullValue) {
                    right = NullValue.INSTANCE;
                } else if (left instanceof UndefinedValue) {
                    right = UndefinedValue.INSTANCE;
                }
            }

            // node.value must be an Integer token here, and an unknown token yields null rather
            // than an exception.
            switch((Integer)node.value) {
                case 24:
                    return Evaluator.add(left, right);
                case 25:
                    return Evaluator.subtract(left, right);
                case 26:
                    return Evaluator.multiply(left, right);
                case 27:
                    return Evaluator.divide(left, right);
                case 28:
                    return Evaluator.modulo(left, right);
                case 29:
                    return Evaluator.logicalAnd(left, right);
                case 30:
                    return logicalOr(left, right);
                case 31:
                    return Evaluator.equalTo(left, right);
                case 32:
                    return this.notEqualTo(left, right);
                case 33:
                    return greaterThan(left, right);
                case 34:
                    return Evaluator.lessThan(left, right);
                case 35:
                    return greaterOrEqual(left, right);
                case 36:
                    return lessOrEqual(left, right);
                default:
                    return null;
            }
        }
    }

    private static Object add(Object left, Object right) throws Exception {
        // If either operand is a String, + becomes concatenation via toString, so "a" + 1 gives
        // "a1" and true + "x" gives "truex"; otherwise only numeric pairs are accepted.
        if (!(left instanceof String) && !(right instanceof String)) {
            if (left instanceof Integer && right instanceof Integer) {
                // Integer arithmetic uses Java int, so results wrap on overflow: 2147483647 + 1
                // gives -2147483648.
                return new Integer((Integer)left + (Integer)right);
            } else if (left instanceof Decimal && right instanceof Decimal) {
                return ((Decimal)left).add((Decimal)right);
            } else if (left instanceof Decimal && right instanceof Integer) {
                // The Integer is widened through long into a new Decimal, the same widening every
                // mixed pair below uses.
                return ((Decimal)left).add(new Decimal((long)(Integer)right));
            } else if (left instanceof Integer && right instanceof Decimal) {
                return (new Decimal((long)(Integer)left)).add((Decimal)right);
            } else {
                throw new Exception("Type mismatch for operator +");
            }
        } else {
            return left.toString() + right.toString();
        }
    }

    private static Object subtract(Object left, Object right) throws Exception {
        if (left instanceof Integer && right instanceof Integer) {
            return new Integer((Integer)left - (Integer)right);
        } else if (left instanceof Decimal && right instanceof Decimal) {
            return ((Decimal)left).subtract((Decimal)right);
        } else if (left instanceof Decimal && right instanceof Integer) {
            return ((Decimal)left).subtract(new Decimal((long)(Integer)right));
        } else if (left instanceof Integer && right instanceof Decimal) {
            return (new Decimal((long)(Integer)left)).subtract((Decimal)right);
        } else {
            throw new Exception("Type mismatch for operator -");
        }
    }

    private static Object multiply(Object left, Object right) throws Exception {
        if (left instanceof Integer && right instanceof Integer) {
            return new Integer((Integer)left * (Integer)right);
        } else if (left instanceof Decimal && right instanceof Decimal) {
            return ((Decimal)left).multiply((Decimal)right);
        } else if (left instanceof Decimal && right instanceof Integer) {
            return ((Decimal)left).multiply(new Decimal((long)(Integer)right));
        } else if (left instanceof Integer && right instanceof Decimal) {
            return (new Decimal((long)(Integer)left)).multiply((Decimal)right);
        } else {
            throw new Exception("Type mismatch for operator *");
        }
    }

    private static Object divide(Object left, Object right) throws Exception {
        // Integer division truncates toward zero (7 / 2 gives 3, -7 / 2 gives -3). A zero Integer
        // divisor raises ArithmeticException, which propagates out of evaluate.
        if (left instanceof Integer && right instanceof Integer) {
            return new Integer((Integer)left / (Integer)right);
        } else if (left instanceof Decimal && right instanceof Decimal) {
            return ((Decimal)left).divide((Decimal)right);
        } else if (left instanceof Decimal && right instanceof Integer) {
            return ((Decimal)left).divide(new Decimal((long)(Integer)right));
        } else if (left instanceof Integer && right instanceof Decimal) {
            return (new Decimal((long)(Integer)left)).divide((Decimal)right);
        } else {
            throw new Exception("Type mismatch for operator /");
        }
    }

    private static Object modulo(Object left, Object right) throws Exception {
        // Integer remainder takes the sign of the left operand: -7 % 2 gives -1, 7 % -2 gives 1.
        if (left instanceof Integer && right instanceof Integer) {
            return new Integer((Integer)left % (Integer)right);
        } else if (left instanceof Decimal && right instanceof Decimal) {
            return ((Decimal)left).remainder((Decimal)right);
        } else if (left instanceof Decimal && right instanceof Integer) {
            return ((Decimal)left).remainder(new Decimal((long)(Integer)right));
        } else if (left instanceof Integer && right instanceof Decimal) {
            return (new Decimal((long)(Integer)left)).remainder((Decimal)right);
        } else {
            throw new Exception("Type mismatch for operator %");
        }
    }

    private static Object logicalAnd(Object left, Object right) throws Exception {
        // Operands arrive already evaluated, and anything but two Booleans is rejected, including
        // null-like values.
        if (left instanceof Boolean && right instanceof Boolean) {
            boolean result = (Boolean)left && (Boolean)right;
            return new Boolean(result);
        } else {
            throw new Exception("Type mismatch for operator &&");
        }
    }

    private static Object logicalOr(Object left, Object right) throws Exception {
        if (left instanceof Boolean && right instanceof Boolean) {
            boolean result = (Boolean)left || (Boolean)right;
            return new Boolean(result);
        } else {
            throw new Exception("Type mismatch for operator ||");
        }
    }

    private static Object equalTo(Object left, Object right) throws Exception {
        // Equality is only defined within one kind, with Integer and Decimal treated as one
        // numeric kind, so 1 == "1" throws instead of yielding false. Decimals compare with
        // equalsValue rather than equals.
        if (left instanceof Integer && right instanceof Integer) {
            // Boxed Integers compare by value through equals, so 3 == 3 is true even for distinct
            // Integer objects.
            return new Boolean(left.equals(right));
        } else if (left instanceof Decimal && right instanceof Decimal) {
            return new Boolean(((Decimal)left).equalsValue((Decimal)right));
        } else if (left instanceof Decimal && right instanceof Integer) {
            return new Boolean(((Decimal)left).equalsValue(new Decimal((long)(Integer)right)));
        } else if (left instanceof Integer && right instanceof Decimal) {
            return new Boolean((new Decimal((long)(Integer)left)).equalsValue((Decimal)right));
        } else if (left instanceof String && right instanceof String) {
            return new Boolean(left.equals(right));
        } else if (left instanceof Boolean && right instanceof Boolean) {
            boolean result = ((Boolean)left).booleanValue() == ((Boolean)right).booleanValue();
            return new Boolean(result);
        } else if (left instanceof NullValue && right instanceof NullValue) {
            return new Boolean(left.equals(right));
        } else if (left instanceof UndefinedValue && right instanceof UndefinedValue) {
            return new Boolean(left.equals(right));
        } else {
            throw new Exception("Type mismatch for operator ==");
        }
    }

    private static Object lessThan(Object left, Object right) throws Exception {
        // Booleans, NullValue and UndefinedValue have no ordering, so every relational operator
        // rejects them.
        if (left instanceof Integer && right instanceof Integer) {
            return new Boolean((Integer)left < (Integer)right);
        } else if (left instanceof Decimal && right instanceof Decimal) {
            return new Boolean(((Decimal)left).lessThan((Decimal)right));
        } else if (left instanceof Decimal && right instanceof Integer) {
            return new Boolean(((Decimal)left).lessThan(new Decimal((long)(Integer)right)));
        } else if (left instanceof Integer && right instanceof Decimal) {
            return new Boolean((new Decimal((long)(Integer)left)).lessThan((Decimal)right));
        } else if (left instanceof String && right instanceof String) {
            // Strings order by UTF-16 code units through compareTo, so "B" < "a" is true because
            // 66 is below 97.
            return new Boolean(((String)left).compareTo((String)right) < 0);
        } else {
            throw new Exception("Type mismatch for operator <");
        }
    }

    private Object greaterThan(Object left, Object right) throws Exception {
        Object result;
        try {
            // > is the negation of <=, and any failure inside, including one already reported as
            // <=, is rethrown with the > message.
            result = new Boolean(!(Boolean)this.lessOrEqual(left, right));
        } catch (Exception e) {
            throw new Exception("Type mismatch for operator >");
        }

        return result;
    }

    private Object lessOrEqual(Object left, Object right) throws Exception {
        Object result;
        try {
            // The || short-circuits, so equalTo runs only when lessThan is false. Because lessThan
            // throws first, <= on two Booleans fails even though == accepts them.
            result = new Boolean((Boolean)lessThan(left, right) || (Boolean)equalTo(left, right));
        } catch (Exception e) {
            throw new Exception("Type mismatch for operator <=");
        }

        return result;
    }

    private Object greaterOrEqual(Object left, Object right) throws Exception {
        Object result;
        try {
            // >= is the negation of <, so it accepts exactly the types < accepts.
            result = new Boolean(!(Boolean)lessThan(left, right));
        } catch (Exception e) {
            throw new Exception("Type mismatch for operator >=");
        }

        return result;
    }

    private Object notEqualTo(Object left, Object right) throws Exception {
        Object result;
        try {
            // != negates ==, so mismatched types throw rather than returning true.
            result = new Boolean(!(Boolean)equalTo(left, right));
        } catch (Exception e) {
            throw new Exception("Type mismatch for operator !=");
        }

        return result;
    }
}
