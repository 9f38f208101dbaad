/*
 * Holds a decimal number as a long mantissa times ten to a long exponent, and does arithmetic,
 * comparison, parsing and printing on it. Operations line up two exponents by multiplying one
 * mantissa by 10. Once a mantissa reaches threshold, the other is divided by 10 instead and loses
 * its last digit, so results can drop low digits. An add that still overflows returns a value with
 * both fields at Long.MAX_VALUE, which toString prints as "NaN". normalize strips trailing zeros
 * in place, and toString, parse and divide call it.
 */
package unnamed;

public final class Decimal
{
  public static final Decimal ZERO = new Decimal(0);
  private long mantissa;
  private long exponent;
  /**
   * Equals 92233720368547758; a mantissa at or above it is not multiplied by 10 during alignment,
   * so the product stays within a long.
   */
  private long threshold = (long) (Long.MAX_VALUE / (long) 100);
  
  public Decimal(long value)
  {
    this(value, 0L);
  }
  
  /**
   * A zero mantissa always takes exponent 0, so every zero made here has one form.
   */
  private Decimal(long mantissa, long exponent)
  {
    this.mantissa = mantissa;
    
    if (this.mantissa == 0)
    {
      this.exponent = 0;
    }
    else
    {
      this.exponent = exponent;
    }
  }
  
  public final String toString()
  {
    String numberString;
    
    if (mantissa == Long.MAX_VALUE && exponent == Long.MAX_VALUE)
    {
      return "NaN";
    }
    
    // Example: mantissa 1500 with exponent -2 becomes 15 with exponent 0 before formatting,
    // changing this object's fields but not its value.
    normalize();
    
    numberString = new Long(mantissa).toString();
    int length = numberString.length(), valueLength;
    boolean negativeVal = false;
    
    valueLength = length;
    
    if (mantissa < 0)
    {
      negativeVal = true;
      numberString = numberString.substring(1, length);
      valueLength--;
    }
    
    StringBuffer valueBuffer = new StringBuffer();
    
    if (exponent < 0)
    {
      int realExponent = (int) Math.abs(exponent);
      int n;
      
      // 0.00000001
      if (realExponent >= valueLength)
      {
        // Example: mantissa 5, exponent -3: valueLength is 1, two zeros are prepended and then
        // "0.", giving "0.005".
        valueBuffer.append(numberString);
        
        for (n = 0; n < (realExponent - valueLength); n++)
        {
          valueBuffer.insert(0, "0");
        }
        
        valueBuffer.insert(0, "0.");
        
        // 3.14
      }
      else
      {
        // Example: mantissa 314, exponent -2 splits after the first digit into "3.14".
        valueBuffer.append(numberString.substring(0, valueLength - realExponent));
        valueBuffer.append(".");
        valueBuffer.append(numberString.substring(valueLength - realExponent));
      }
      
      // positive exponent
    }
    else
    {
      // Up to six digits in total are printed plainly, e.g. 12 with exponent 3 as "12000"; 12 with
      // exponent 5 needs seven and becomes "1.2E6".
      if ((((long) valueLength) + exponent) <= 6)
      {
        valueBuffer.append(numberString);
        
        for (int n = 0; n < exponent; n++)
        {
          valueBuffer.append("0");
        }
      }
      else
      {
        
        valueBuffer.append(numberString.charAt(0));
        
        if (numberString.length() > 1)
        {
          valueBuffer.append(".");
          valueBuffer.append(numberString.substring(1));
        }
        else
        {
          // A single digit still gets a fraction, e.g. 5 with exponent 6 prints "5.0E6".
          valueBuffer.append(".0");
        }
        
        valueBuffer.append("E" + (((long) valueLength - 1) + exponent));
      }
    }
    
    String result;
    
    result = valueBuffer.toString();
    
    if (negativeVal)
    {
      result = "-" + result;
    }
    
    return result;
  }
  
  public final Decimal add(Decimal b)
  {
    if (b.equalsValue(new Decimal(0)))
    {
      // Adding zero hands back this same object.
      return this;
    }
    else
    {
      long node21 = this.exponent;
      long node22 = b.exponent;
      long v1 = this.mantissa;
      long v2 = b.mantissa;
      
      // Example: 1.5 (15, -1) plus 2 (2, 0): the second mantissa becomes 20 at exponent -1, and
      // the sum is 35 at -1, i.e. 3.5.
      while (node21 != node22)
      {
        if (node21 > node22)
        {
          if (Math.abs(v1) >= this.threshold)
          {
            node22++;
            v2 /= 10;
          }
          else
          {
            node21--;
            v1 *= 10;
          }
        }
        else if (node21 < node22)
        {
          if (Math.abs(v2) >= this.threshold)
          {
            node21++;
            v1 /= 10;
          }
          else
          {
            node22--;
            v2 *= 10;
          }
        }
      }
      
      // If the sum would overflow, one digit is dropped from both mantissas and the shared
      // exponent is raised once, then the check is repeated.
      if (v1 > 0 && v2 > (Long.MAX_VALUE - v1) || (v1 < 0 && v2 < (Long.MIN_VALUE - v1)))
      {
        v1 /= 10;
        node21++;
        v2 /= 10;
      }
      
      if (v1 > 0 && v2 > (Long.MAX_VALUE - v1) || (v1 < 0 && v2 < (Long.MIN_VALUE - v1)))
      {
        return new Decimal(Long.MAX_VALUE, Long.MAX_VALUE);
      }
      else
      {
        return new Decimal(v1 + v2, node21);
      }
    }
  }
  
  public final Decimal subtract(Decimal b)
  {
    if (b.equalsValue(new Decimal(0)))
    {
      return this;
    }
    return this.add(new Decimal(0 - b.mantissa, b.exponent));
  }
  
  public final Decimal multiply(Decimal b)
  {
    Decimal zero = new Decimal(0);
    
    // Either operand zero gives a new zero; multiplying by one returns this same object.
    if (b.equalsValue(zero))
    {
      return zero;
    }
    else if (equalsValue(zero))
    {
      return zero;
    }
    else if (b.equalsValue(new Decimal(1)))
    {
      return this;
    }
    else
    {
      // copies of the operands' mantissas are scaled until the product fits
      Decimal a = new Decimal(this.mantissa, this.exponent);
      b = new Decimal(b.mantissa, b.exponent);
      boolean c1 = false;
      
      if (a.mantissa < 0)
      {
        c1 = true;
        a.mantissa = -a.mantissa;
      }
      
      boolean c2 = false;
      
      if (b.mantissa < 0)
      {
        c2 = true;
        b.mantissa = 0 - b.mantissa;
      }
      
      // Divides the larger absolute mantissa by 10 until the product fits. Example: 50000000000
      // times 3000000000 would exceed Long.MAX_VALUE. The first is cut twice to 500000000 with its
      // exponent raised by 2, and the product 1500000000000000000 at exponent 2 fits.
      while (true)
      {
        if (b.mantissa > a.mantissa)
        {
          if (Long.MAX_VALUE / a.mantissa < b.mantissa)
          {
            b.exponent++;
            b.mantissa /= 10;
          }
          else
          {
            break;
          }
        }
        else
        {
          if (Long.MAX_VALUE / b.mantissa < a.mantissa)
          {
            a.exponent++;
            a.mantissa /= 10;
          }
          else
          {
            break;
          }
        }
      }
      
      // Scaling worked on absolute values, so the signs are put back only now.
      if (c1)
      {
        a.mantissa = 0 - a.mantissa;
      }
      
      if (c2)
      {
        b.mantissa = 0 - b.mantissa;
      }
      
      return new Decimal(a.mantissa * b.mantissa, a.exponent + b.exponent);
    }
  }
  
  public final Decimal divide(Decimal b)
  {
    if (b.equalsValue(ZERO))
    {
      throw new ArithmeticException();
    }
    else if (b.equalsValue(new Decimal(1)))
    {
      return this;
    }
    else
    {
      long node41 = this.exponent;
      long node42 = b.exponent;
      long v1 = this.mantissa;
      long v2 = b.mantissa;
      
      if (v2 == 0)
      {
        throw new ArithmeticException();
      }
      else if (v1 == 0)
      {
        return new Decimal(0);
      }
      else
      {
        long whole = 0, whole1 = 0;
        
        // Long division, one decimal digit per pass. Example: 1 / 4 builds whole as 0, 2, then 25
        // while the dividend's exponent drops to -2, giving 25 at -2, i.e. 0.25.
        do
        {
          whole1 = whole;
          whole += v1 / v2;
          v1 %= v2;
          
          // Stops when the division is exact or when whole nears the long limit; any remainder
          // left then is dropped, so 1 / 3 ends as a long run of 3s.
          if (v1 == 0 || Math.abs(whole) > (Long.MAX_VALUE / (long) 10))
          {
            break;
          }
          
          // A remainder too large to multiply makes the divisor lose a digit instead, raising its
          // exponent.
          if (Math.abs(v1) > (Long.MAX_VALUE / (long) 10))
          {
            v2 /= 10;
            node42++;
          }
          else
          {
            v1 *= 10;
            node41--;
          }
          
          whole *= 10;
        }
        while (true);
        
        Decimal resultNumber;
        resultNumber = new Decimal(whole, node41 - node42);
        
        resultNumber.normalize();
        return resultNumber;
      }
    }
  }
  
  /**
   * Computes this minus b times the truncated quotient. Example: 7 remainder 2: 7 / 2 is 35 at -1,
   * truncated to 30 at -1; times 2 that is 6, leaving 1.
   */
  public final Decimal remainder(Decimal b)
  {
    if (b.equalsValue(new Decimal(0)))
    {
      throw new ArithmeticException();
    }
    else if (b.equalsValue(new Decimal(1)))
    {
      // With divisor one the result is the fractional part, e.g. 3.25 gives 0.25.
      return this.subtract(Decimal.truncate(this));
    }
    else
    {
      return this.subtract(b.multiply(Decimal.truncate(this.divide(b))));
    }
  }
  
  /**
   * Removes trailing zeros in place, e.g. 1200 at exponent -3 becomes 12 at -1; zero is left as
   * is.
   */
  private void normalize()
  {
    if (mantissa == 0)
    {
      return;
    }
    
    do
    {
      if ((mantissa % 10) != 0)
      {
        break;
      }
      
      mantissa /= 10;
      exponent++;
      
    }
    while (true);
  }
  
  public final boolean lessThan(Decimal b)
  {
    long node51 = this.exponent;
    long node52 = b.exponent;
    long v1 = this.mantissa;
    long v2 = b.mantissa;
    
    while (node51 != node52)
    {
      if (node51 > node52)
      {
        if (Math.abs(v1) >= this.threshold)
        {
          node52++;
          v2 /= 10;
        }
        else
        {
          node51--;
          v1 *= 10;
        }
      }
      else if (node51 < node52)
      {
        if (Math.abs(v2) >= this.threshold)
        {
          node51++;
          v1 /= 10;
        }
        else
        {
          node52--;
          v2 *= 10;
        }
      }
    }
    
    // Compares the mantissas after the same alignment as add.
    if (v1 < v2)
    {
      return true;
    }
    else
    {
      return false;
    }
  }
  
  public final boolean equalsValue(Decimal b)
  {
    long node61 = this.exponent;
    long node62 = b.exponent;
    long v1 = this.mantissa;
    long v2 = b.mantissa;
    
    // Zero equals zero whatever the exponents; identical fields match at once.
    if ((v1 == 0 && v2 == 0) || (v1 == v2 && node61 == node62))
    {
      return true;
    }
    
    long dis = node61 - node62;
    
    // Exponents more than 20 apart are reported unequal without aligning.
    if (dis < -20 || dis > 20)
    {
      return false;
    }
    
    while (node61 != node62)
    {
      if (node61 > node62)
      {
        if (Math.abs(v1) >= this.threshold)
        {
          node62++;
          v2 /= 10;
        }
        else
        {
          node61--;
          v1 *= 10;
        }
      }
      else if (node61 < node62)
      {
        if (Math.abs(v2) >= this.threshold)
        {
          node61++;
          v1 /= 10;
        }
        else
        {
          node62--;
          v2 *= 10;
        }
      }
    }
    if (v1 == v2)
    {
      return true;
    }
    return false;
  }
  
  public final Decimal negate()
  {
    return new Decimal(0 - mantissa, exponent);
  }
  
  /**
   * Reads an optional leading '-', an optional E or e exponent and a decimal point, then parses
   * the digits with Long.parseLong in the given radix. Example: "-12.5e3" gives exponent 3, which
   * one fraction digit lowers to 2; the digits "125" then give -125 at 2, i.e. -12500.
   */
  public static Decimal parse(String text, int radix) throws NumberFormatException
  {
    int plus = 0, minusPos = 0, digitLength;
    boolean minusFound = false;
    
    if (text.charAt(0) == '-')
    {
      minusFound = true;
      text = text.substring(1);
    }
    
    minusPos = text.indexOf(".");
    
    long exponent = 0;
    
    if ((plus = text.indexOf('E')) == -1)
    {
      plus = text.indexOf('e');
    }
    
    if (plus != -1)
    {
      exponent = Long.parseLong(new String(text.substring(plus + 1)));
      text = text.substring(0, plus);
    }
    
    if (minusPos != -1)
    {
      for (int i = (minusPos + 1); i < text.length(); i++)
      {
        if (!Character.isDigit(text.charAt(i)))
        {
          break;
        }
        // Each digit after the point lowers the exponent by one; counting stops at the first
        // non-digit.
        exponent--;
      }
      
      text = new StringBuffer(text.substring(0, minusPos)).append(text.substring(minusPos + 1)).toString();
      
      // Leading zeros go, e.g. "0.05" becomes "005" and then "5" at exponent -2.
      while (text.length() > 1 && text.charAt(0) == '0' && text.charAt(1) != '.')
      {
        text = text.substring(1);
      }
    }
    
    long value = 0;
    digitLength = text.length();
    StringBuffer textBuffer = new StringBuffer(text);
    
    while (true)
    {
      // Past 20 characters the last digit is dropped and the exponent raised, keeping the value's
      // scale.
      if (digitLength > 20)
      {
        textBuffer = textBuffer.deleteCharAt(digitLength - 1);
        
        exponent++;
        
        digitLength--;
      }
      else
      {
        try
        {
          value = Long.parseLong(textBuffer.toString(), radix);
          
          if (minusFound)
          {
            value = 0 - value;
          }
        }
        catch (NumberFormatException e)
        {
          // 19 digits or more may not fit a long: the last one is dropped
          if (digitLength < 19)
          {
            // Below 19 characters the error is passed on instead of dropping digits.
            throw e;
          }
          
          textBuffer = textBuffer.deleteCharAt(digitLength - 1);
          
          exponent++;
          
          digitLength--;
          
          continue;
        }
        
        Decimal decimal;
        
        decimal = new Decimal(value, exponent);
        decimal.normalize();
        return decimal;
      }
    }
  }
  
  /**
   * Zeroes the fractional digits: 35 at -1 becomes 30 at -1. An exponent of -19 or below gives
   * zero, and a zero or positive exponent is copied unchanged.
   */
  private static Decimal truncate(Decimal a)
  {
    long m = a.mantissa;
    
    if (a.exponent < 0)
    {
      if (a.exponent <= -19)
      {
        return new Decimal(0);
      }
      else
      {
        long d = 1;
        
        for (long i = 0; i < (0 - a.exponent); i++)
        {
          d *= 10;
        }
        
        m /= d;
        m *= d;
      }
    }
    
    return new Decimal(m, a.exponent);
  }
}
