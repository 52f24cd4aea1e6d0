/*
 * Single error value whose equals is true for any ChannelBusy instance. Its hash is a fixed
 * constant, so equal values always hash alike. describe uses the interface default.
 */
package unnamed;

public final class ChannelBusy implements ProgrammingError {
    public static final ChannelBusy INSTANCE = new ChannelBusy();

    @Override
    public final String describe() {
        return ProgrammingError.super.describe();
    }

    @Override
    public final boolean equals(Object obj) {
        if (this != obj) {
            return obj instanceof ChannelBusy;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        return -615143092;
    }

    @Override
    public final String toString() {
        return "ChannelBusy";
    }
}
