/*
 * Script contract: run a script for a result, or load a program, each flagged partial or whole.
 */
package unnamed;

public interface Settings {

  Object run(String script, boolean isPartialScript);

  void load(String program, boolean isPartialScript);

}
