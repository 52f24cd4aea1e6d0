package unnamed;

import com.tordavio.radio.RadioActivity;

/** The caller sheet's screen helpers. */
public final class SqlStatementList {
    private SqlStatementList() {
    }

    /** Shows the main radio face: whatever panel covers it is closed. */
    public static void showMain(RadioActivity activity) {
        activity.hideOverlay();
    }
}
