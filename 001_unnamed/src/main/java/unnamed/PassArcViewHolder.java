/*
 * Caches the child views of a satellite pass row so that binding code can reach them without
 * repeated lookups. The constructor finds each view once by id and casts it to the field's type.
 * The arc view is a custom PassArcView, and most other children are TextViews that the binding
 * code fills.
 */
package unnamed;

import com.tordavio.radio.R;
import android.view.View;
import android.widget.TextView;

import com.tordavio.radio.satellite.ui.PassArcView;

public final class PassArcViewHolder extends BaseViewHolder {
    public final View container;
    public final PassArcView arcView;
    public final TextView startTimeView;
    public final TextView endTimeView;
    public final TextView maxElevationView;
    public final TextView durationView;
    public final TextView directionView;
    // The satellite name (up-next rows) and the pass colour strip; null in a layout without them.
    public final TextView textView;
    public final View colorBar;

    /**
     * Each lookup is cast without a type check. A view of another type under one of these ids
     * fails at construction with ClassCastException. An id the layout does not contain leaves that
     * field null, and the binding code must allow for that.
     */
    public PassArcViewHolder(View view) {
        super(view);
        View container = view.findViewById(R.id.row_container);
        this.container = container;
        View arcView = view.findViewById(R.id.status_warning_image);
        this.arcView = (PassArcView) arcView;
        View startTimeView = view.findViewById(R.id.call_icon);
        this.startTimeView = (TextView) startTimeView;
        View endTimeView = view.findViewById(R.id.local_status);
        this.endTimeView = (TextView) endTimeView;
        View maxElevationView = view.findViewById(R.id.call_alert_button);
        this.maxElevationView = (TextView) maxElevationView;
        View durationView = view.findViewById(R.id.call_action_button);
        this.durationView = (TextView) durationView;
        View directionView = view.findViewById(R.id.call_guiding_button);
        this.directionView = (TextView) directionView;
        this.textView = (TextView) view.findViewById(R.id.satellite_title);
        this.colorBar = view.findViewById(R.id.status_bar);
    }
}
