/*
 * Shares one random generator for the whole game; setSeed makes its sequence repeatable.
 */
package dormerix.core;

import java.util.Random;

public final class Rng {

	private static Random random = new Random();

	public static void reset() {
		random = new Random();
	}

	public static void setSeed(int seed) {
		random.setSeed(seed);
	}

	/** A random number that is never negative. */
	public static int next() {
		// The unsigned shift clears the sign bit, giving 0 to 2^31-1.
		return random.nextInt() >>> 1;
	}

	/**
	 * n must be nonzero; zero throws ArithmeticException.
	 */
	public static int nextInt(int n) {
		return next() % n;
	}
}
