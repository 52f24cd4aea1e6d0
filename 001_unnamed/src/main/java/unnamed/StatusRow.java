package unnamed;

/** One status row of the radio face: value text, tone, optional icon and spoken description. */
public final class StatusRow {
    public final String text;
    public final StatusTone tone;
    public final StatusIcon icon;
    public final String description;

    public StatusRow(String text, StatusTone tone, StatusIcon icon, String description) {
        this.text = text;
        this.tone = tone;
        this.icon = icon;
        this.description = description;
    }
}
