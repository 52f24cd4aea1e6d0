package unnamed;

import android.content.Context;

import java.util.List;

/**
 * What a station's bottom sheet shows (CallerSheetAction): title (callsign), name, the
 * network/talkgroup subtitle, the detail line, the contact actions offered, and the tasks run for
 * a contact action and for the friend toggle.
 */
public final class SheetModel {
    public final Context context;
    public final String callsign;
    public final String name;
    public final String subtitle;
    public final String detail;
    public final List actions;
    public final Object contactAction;
    public final Object friendAction;

    public SheetModel(Context context, String callsign, String name, String subtitle, String detail, List actions,
            Object contactAction, Object friendAction) {
        this.context = context;
        this.callsign = callsign;
        this.name = name;
        this.subtitle = subtitle;
        this.detail = detail;
        this.actions = actions;
        this.contactAction = contactAction;
        this.friendAction = friendAction;
    }
}
