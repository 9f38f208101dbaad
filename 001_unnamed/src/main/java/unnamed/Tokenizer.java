/*
 * Scans the text left to right from one shared position. hasMoreTokens only looks ahead, nextToken
 * moves past the token it returns, and countTokens reads to the end and then restores the
 * position.
 */
package unnamed;

/**
 * Splits a text into the tokens between delimiter characters (CLDC has no
 * StringTokenizer); empty tokens are skipped.
 */
public final class Tokenizer {

  private String text;
  private String delimiters;
  private int position = 0;

  public Tokenizer(String text, String delimiters) {
    // A null text acts as an empty one and gives no tokens.
    this.text = (text == null) ? "" : text;
    this.delimiters = delimiters;
  }

  private int skipDelimiters(int from) {
    while (from < text.length() && delimiters.indexOf(text.charAt(from)) >= 0) {
      from++;
    }
    return from;
  }

  public boolean hasMoreTokens() {
    return skipDelimiters(position) < text.length();
  }

  public String nextToken() {
    // When no token is left, start equals the length, so the result is the empty string.
    int start = skipDelimiters(position);
    position = start;
    // For "a,,b" with delimiter ",", the second call skips both commas and returns "b".
    while (position < text.length() && delimiters.indexOf(text.charAt(position)) < 0) {
      position++;
    }
    return text.substring(start, position);
  }

  public int countTokens() {
    int saved = position;
    int count = 0;
    while (hasMoreTokens()) {
      nextToken();
      count++;
    }
    position = saved;
    return count;
  }

  /** The text with every occurrence of from replaced by to. */
  public static String replace(String text, String from, String to) {
    StringBuffer result = new StringBuffer();
    int start = 0;
    int found;
    // Matches are found left to right without overlap, so replace("aaa", "aa", "b") gives "ba".
    while ((found = text.indexOf(from, start)) >= 0) {
      result.append(text.substring(start, found)).append(to);
      start = found + from.length();
    }
    return result.append(text.substring(start)).toString();
  }
}
