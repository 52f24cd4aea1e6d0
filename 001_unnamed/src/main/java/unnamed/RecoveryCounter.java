package unnamed;

import java.util.Arrays;
import java.util.List;

/**
 * The recoveries counted for the diag "recovery_counts" event, each under its report key. The
 * tree names no counter, so these are the two recoveries it shows: a VoIP link that came back
 * (VoipStateMachine) and a caller recovered from a later packet (RewindReceiver).
 */
public enum RecoveryCounter {
    VOIP_LINK("voip_link"),
    CALLER("caller");

    public static final List ENTRIES = Arrays.asList(values());

    public final String key;

    RecoveryCounter(String key) {
        this.key = key;
    }
}
