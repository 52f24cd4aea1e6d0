package unnamed;

import android.content.Context;

import com.tordavio.radio.RadioActivity;

import java.util.List;

/** The caller sheet's screen helpers. */
public final class SqlStatementList {
    private SqlStatementList() {
    }

    /**
     * The IP error's Reconnect (CallerSheetAction kind 16, ErrorAction.RECONNECT): the screen's
     * reconnect, as the connection alert's Reconnect runs it (RadioActivityTask kind 4).
     */
    public static void showMain(RadioActivity activity) {
        activity.runOnUiThread(new RadioActivityTask(activity, (byte) 4));
    }

    /**
     * The sheet for a station: title, name, subtitle and detail as given, its actions with their
     * labeler and handler. A station with no action gets no sheet (null); the context must still
     * be there to word the actions.
     */
    public static SheetModel createSheet(Context context, String callsign, String name, String subtitle, String detail,
                                         List actions, Transform labeler, Transform onAction) {
        if (context == null || actions.isEmpty()) {
            return null;
        }
        return new SheetModel(callsign, name, subtitle, detail, actions, labeler, onAction);
    }
}
