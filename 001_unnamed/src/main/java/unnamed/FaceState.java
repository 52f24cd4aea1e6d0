/*
 * Holds an on flag, a mode and a channel in final fields, and defines value equality over them.
 * equals and hashCode use the same three fields, so equal instances hash alike, and toString
 * prints them in a Face(...) form.
 */
package unnamed;

/**
 * Value holding whether the face is on, its mode and its channel.
 */
public final class FaceState
{
    public final boolean on;
    public final RadioMode2 mode;
    public final String channel;

    public FaceState(boolean on, RadioMode2 mode, String channel)
    {
        this.on = on;
        this.mode = mode;
        this.channel = channel;
    }

    @Override
    public final boolean equals(Object o)
    {
        if (this != o)
        {
            return o instanceof FaceState && this.on == ((FaceState) o).on && this.mode == ((FaceState) o).mode && RadioHelpers.safeEquals(this.channel, ((FaceState) o).channel);
        }
        else
        {
            return true;
        }
    }

    @Override
    public final int hashCode()
    {
        // Uses the usual 31-multiplier combination, with a null mode or channel counting as 0; for
        // example on=true with both null gives 1231*31*31 = 1182991.
        int result = Boolean.hashCode(this.on);
        result *= 31;
        RadioMode2 radioMode = this.mode;
        result = (result + (radioMode == null ? 0 : radioMode.hashCode()));
        result *= 31;
        String channel = this.channel;
        return (result + (channel != null ? channel.hashCode() : 0));
    }

    @Override
    public final String toString()
    {
        StringBuilder result = new StringBuilder("Face(on=").append(this.on).append(", mode=").append(this.mode).append(", channel=");
        return MixUtils.appendPair(this.channel, ")", result);
    }
}
