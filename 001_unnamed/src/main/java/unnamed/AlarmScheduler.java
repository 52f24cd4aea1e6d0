package unnamed;

/**
 * The id the radio face hands on when a talkgroup on it is tapped (FragmentAction kind 1),
 * stored in the settings. Guess: the key name; nothing in the tree reads the id back.
 */
public final class AlarmScheduler {
    public static final String NOTIFICATION_ID_KEY = "notification_id";

    private AlarmScheduler() {
    }

    public static void setNotificationId(Preferences database, int id) {
        database.put(NOTIFICATION_ID_KEY, String.valueOf(id));
    }
}
