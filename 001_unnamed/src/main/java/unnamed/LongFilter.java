/*
 * Tests a dispatch time given in milliseconds, returning true to accept it.
 */
package unnamed;

public interface LongFilter {
    public boolean accepts(long dispatchTimeMs);
}
