package unnamed;

/**
 * What the home-screen status widget shows: status holds its text lines (the radio state, a label,
 * channel, network, talkgroup and a detail line); the widget's text getters read them one by one.
 */
public final class WidgetStatus {
    public final Lines status;

    public WidgetStatus(Lines status) {
        this.status = status;
    }

    public static final class Lines {
        public final String state;
        public final String label;
        public final String channel;
        public final String network;
        public final String talkgroup;
        public final String detail;

        public Lines(String state, String label, String channel, String network, String talkgroup, String detail) {
            this.state = state;
            this.label = label;
            this.channel = channel;
            this.network = network;
            this.talkgroup = talkgroup;
            this.detail = detail;
        }
    }
}
