/*
 * Holds three public mutable int counters with no behaviour of their own.
 */
package unnamed;

public final class Counters {
    public int primary;
    public int secondary;
    public int tertiary;
}
