package dormerix.system;

import java.io.InputStream;

public final class ResourceLoader {

	/** The resource's stream, or null when it is missing. */
	public static InputStream open(String path) {
		// The lookup is relative to this class's package unless the path starts with "/".
		return ResourceLoader.class.getResourceAsStream(path);
	}
}
