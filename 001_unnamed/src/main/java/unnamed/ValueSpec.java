/*
 * Value holder whose constructor applies a defaults bitmask. Bit 16 replaces second with a
 * BackgroundInitializer of kind 17, bit 32 sets suffix to null, and bit 64 replaces third with
 * kind 18; other bits are ignored. For example, defaults 48 replaces second and clears suffix but
 * keeps third.
 */
package unnamed;

public final class ValueSpec {
    public final String key;

    public final String label;

    public final int priority;

    public final Task first;

    public final Task second;

    public final String suffix;

    public final Task third;

    public ValueSpec(String key, String label, int priority, Task first, Task second, String suffix, Task third, int defaults) {
        Task secondValue = (defaults & 16) != 0 ? new BackgroundInitializer((byte) 17) : second;
        Task thirdValue = (defaults & 64) != 0 ? new BackgroundInitializer((byte) 18) : third;
        String suffixValue = (defaults & 32) != 0 ? null : suffix;
        this.key = key;
        this.label = label;
        this.priority = priority;
        this.first = first;
        this.second = secondValue;
        this.suffix = suffixValue;
        this.third = thirdValue;
    }
}
