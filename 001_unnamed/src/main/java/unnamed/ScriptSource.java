package unnamed;

import java.io.IOException;
import java.io.InputStream;

/**
 * A source that can be read as a stream or as text.
 *
 */
public interface ScriptSource extends NamedResource
{
	/**
	 * Opens the source for reading.
	 *
	 * @returns a stream over the source's data
	 * @throws IOException on i/o error
	 */
	public InputStream openStream() throws IOException;

	/**
	 * Returns the source's contents as text and throws IOException on i/o error.
	 */
	public String readText() throws IOException;
}
