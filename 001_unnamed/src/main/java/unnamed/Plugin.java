package unnamed;

import java.util.Vector;

/**
 * A component that page scripts reach by name through the ComponentRegistry.
 */
public interface Plugin {

  /** The name scripts call it by; null keeps it out of the registry. */
  public String getName();

  /** Whether it works on this phone; only supported plug-ins are registered. */
  public boolean isSupported() throws Exception;

  public Object invoke(String method, Vector args);
}
