package unnamed;

/**
 * A voice mode the codec routes refuse in one direction (no hardware vocoder and the route table
 * does not allow the software one). forceSoftware is the caller's flag, passed through.
 */
public final class CodecRefusal implements AuthResponse {
    public final VoiceMode mode;
    public final boolean forceSoftware;

    public CodecRefusal(VoiceMode mode, boolean forceSoftware) {
        this.mode = mode;
        this.forceSoftware = forceSoftware;
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof CodecRefusal)) {
            return false;
        }
        CodecRefusal o = (CodecRefusal) other;
        return mode == o.mode && forceSoftware == o.forceSoftware;
    }

    @Override
    public final int hashCode() {
        return mode.hashCode() * 31 + Boolean.hashCode(forceSoftware);
    }

    @Override
    public final String toString() {
        return "CodecRefusal(mode=" + mode + ", forceSoftware=" + forceSoftware + ")";
    }
}
