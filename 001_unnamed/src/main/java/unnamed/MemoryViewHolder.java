/*
 * Finds each of the row's child views once, when the holder is created, so binding code can set
 * them through these fields without looking them up again.
 */
package unnamed;

import com.tordavio.radio.R;
import android.view.View;
import android.widget.TextView;

/** A memory (channel) row of the zone list: mode, name, current-channel badge, detail, action. */
public final class MemoryViewHolder extends BaseViewHolder {
    public final TextView modeView;
    public final TextView titleView;
    public final View badgeView;
    public final TextView detailView;
    public final View actionView;

    public MemoryViewHolder(View view) {
        super(view);
        // A view that findViewById cannot find is stored as null, and the TextView casts throw if
        // the view found under that id is of another class.
        this.modeView = (TextView) view.findViewById(R.id.memory_mode);
        this.titleView = (TextView) view.findViewById(R.id.memory_name);
        this.badgeView = view.findViewById(R.id.memory_current);
        this.detailView = (TextView) view.findViewById(R.id.memory_detail);
        this.actionView = view.findViewById(R.id.memory_action);
    }
}
