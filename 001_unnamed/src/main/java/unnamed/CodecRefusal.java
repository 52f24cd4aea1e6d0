package unnamed;

/**
 * A voice mode the codec routes refuse in one direction (no hardware vocoder and the route table
 * does not allow the software one). canOpenSettings is the caller's flag, passed through; the
 * screen (UiCallback kind 2) words the refusal by it and offers the settings when it is set.
 */
public final class CodecRefusal implements AuthResponse {
    public final VoiceMode mode;
    public final boolean canOpenSettings;

    public CodecRefusal(VoiceMode mode, boolean canOpenSettings) {
        this.mode = mode;
        this.canOpenSettings = canOpenSettings;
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
        return mode == o.mode && canOpenSettings == o.canOpenSettings;
    }

    @Override
    public final int hashCode() {
        return mode.hashCode() * 31 + Boolean.hashCode(canOpenSettings);
    }

    @Override
    public final String toString() {
        return "CodecRefusal(mode=" + mode + ", canOpenSettings=" + canOpenSettings + ")";
    }
}
