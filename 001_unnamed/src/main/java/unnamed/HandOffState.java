/*
 * Immutable value holding what a hand-off must restore: a mode to switch back to, whether to
 * resend the channel, an auto-tune snapshot and the tuned channel. Any field may be null. equals
 * and hashCode cover all four fields, and null fields hash as 0.
 */
package unnamed;

public final class HandOffState {
    public final RadioMode2 switchBack;
    public final boolean resendChannel;
    public final ModeSnapshot autoTune;
    public final AnalogChannelInfo tunedChannel;

    public HandOffState(RadioMode2 switchBack, boolean resendChannel, ModeSnapshot autoTune, AnalogChannelInfo tunedChannel) {
        this.switchBack = switchBack;
        this.resendChannel = resendChannel;
        this.autoTune = autoTune;
        this.tunedChannel = tunedChannel;
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) return true;
        if (!(other instanceof HandOffState)) return false;
        HandOffState o = (HandOffState) other;
        // switchBack is compared by reference, while the two snapshot fields go through
        // safeEquals, which accepts nulls.
        if (this.switchBack != o.switchBack) return false;
        if (this.resendChannel != o.resendChannel) return false;
        if (!RadioHelpers.safeEquals(this.autoTune, o.autoTune)) return false;
        return RadioHelpers.safeEquals(this.tunedChannel, o.tunedChannel);
    }

    @Override
    public final int hashCode() {
        // A null switchBack contributes 0, matching how the null snapshot fields are handled
        // further down.
        int result = this.switchBack == null ? 0 : this.switchBack.hashCode();
        result = MixUtils.hashBoolean(result * 31, 31, this.resendChannel);
        result = (result + (this.autoTune == null ? 0 : this.autoTune.hashCode())) * 31;
        result = result + (this.tunedChannel == null ? 0 : this.tunedChannel.hashCode());
        return result;
    }

    @Override
    public final String toString() {
        return "HandOff(switchBack=" + this.switchBack + ", resendChannel=" + this.resendChannel + ", autoTune=" + this.autoTune + ", tunedChannel=" + this.tunedChannel + ")";
    }
}
