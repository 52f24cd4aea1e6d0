/*
 * Base for random generators that pass raw draws to one static source, chosen when the class
 * loads: RandomImpl when the API level is known and below 34, otherwise RandomIntSource.
 */
package unnamed;

public abstract class RandomBase
{
	public static final RandomHolder SHARED_HOLDER;
	public static final RandomSource source;

	public RandomBase() {
	}

	public int nextBits(final int bitCount) {
		return source.nextBits(bitCount);
	}

	public int nextRawInt() {
		return source.nextRawInt();
	}

	// Returns a random int in the range [1, i)
	public int nextIntFromOne(final int i) {
		if (i > 1) {
			final int n = i - 1;
			if (n > 0 || n == Integer.MIN_VALUE) {
				int n2;
				// (-n & n) == n holds when n is a power of two, and then the draw takes log2(n)
				// bits. For example, i=9 gives n=8, nextBits(3) gives 0..7, and adding 1 gives
				// 1..8.
				if ((-n & n) == n) {
					n2 = this.nextBits(31 - Integer.numberOfLeadingZeros(n));
				}
				else {
					int a;
					int modulus;
					boolean b;
					do {
						a = (this.nextRawInt() >>> 1);
						modulus = a % n;
						// When a lies in the last, incomplete block of multiples of n, this sum
						// overflows to a negative number and a is drawn again, so every remainder
						// stays equally likely.
						b = (a - modulus + n - 1 >= 0);
					} while (!b);
					n2 = modulus;
				}
				return n2 + 1;
			}
			else {
				int int1;
				do {
					int1 = this.nextRawInt();
				} while (1 > int1 || int1 >= i);
				return int1;
			}
		}else {
			throw new IllegalArgumentException("Random range is empty: [" + 1 + ", " + i + ").");
		}
	}

	public RandomBase(final int i) {
	}

	static {
		SHARED_HOLDER = new RandomHolder();
		final Integer apiLevel = PlatformVersion.apiLevel;
		source = (apiLevel != null && apiLevel.intValue() < 34) ? new RandomImpl() : new RandomIntSource();
	}
}
