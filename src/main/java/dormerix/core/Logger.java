/*
 * Prints a message to standard output, prefixed by its bracketed level.
 */
package dormerix.core;

public final class Logger {

	public static void log(int level, String message) {
		System.out.println("[" + level + "] " + message);
	}
}
