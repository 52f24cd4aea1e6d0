package unnamed;

/** The server refused a voice mode; canOpenSettings says whether the user can change it in settings. */
public final class ModeWarning implements AuthResponse {
    public final VoiceMode mode;
    public final boolean canOpenSettings;

    public ModeWarning(VoiceMode mode, boolean canOpenSettings) {
        this.mode = mode;
        this.canOpenSettings = canOpenSettings;
    }
}
