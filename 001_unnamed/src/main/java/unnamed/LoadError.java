package unnamed;

import com.tordavio.radio.R;

/**
 * Why the repeater list is empty, with what its empty view shows: icon, title, message and the
 * label of its one button. The button's work is in CallerSheetAction by ordinal: the first two
 * fold the filter panel away (so the list can be pulled to reload), the two location ones ask
 * for the location permission, NO_MATCH resets the filters.
 */
public enum LoadError {
    OFFLINE(R.drawable.ic_signal_0, R.string.load_error_offline_title, R.string.status_load_failed_desc, R.string.close),
    LOAD_FAILED(R.drawable.ic_info, R.string.status_load_failed_title, R.string.status_load_failed_desc, R.string.close),
    NO_LOCATION(R.drawable.ic_location_gps, R.string.load_error_no_location_title, R.string.load_error_no_location_message, R.string.action_grant),
    NONE_NEARBY(R.drawable.ic_location_gps, R.string.load_error_none_nearby_title, R.string.load_error_none_nearby_message, R.string.action_grant),
    NO_MATCH(R.drawable.ic_zones_empty, R.string.load_error_no_match_title, R.string.load_error_no_match_message, R.string.reset);

    public final int iconRes;
    public final int titleRes;
    public final int messageRes;
    public final int actionLabel;

    LoadError(int iconRes, int titleRes, int messageRes, int actionLabel) {
        this.iconRes = iconRes;
        this.titleRes = titleRes;
        this.messageRes = messageRes;
        this.actionLabel = actionLabel;
    }
}
