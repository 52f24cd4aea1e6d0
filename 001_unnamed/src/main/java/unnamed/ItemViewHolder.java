/*
 * Holds the views of one list row and binds a unit's online state to them. The constructor looks
 * up each child view once. bindAction shows the dispatch button only for an online unit that has
 * both a name and a talkgroup. bindStatus derives the divider's marker drawable and the row's
 * accessibility state text from the same status.
 */
package unnamed;

import com.tordavio.radio.R;
import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

public final class ItemViewHolder extends BaseViewHolder {
    public final TextView titleView;
    public final TextView actionView;
    public final TextView subtitleView;
    public final ImageView iconView;
    public final TextView detailView;
    public final TextView timeView;
    public final TextView countView;
    public final TextView statusView;
    public final View divider;

    public ItemViewHolder(View view) {
        super(view);
        View findViewById = view.findViewById(R.id.name);
        // getClass on each lookup throws a NullPointerException at construction when the layout
        // lacks the id, instead of failing later during binding.
        findViewById.getClass();
        this.titleView = (TextView) findViewById;
        View findViewById2 = view.findViewById(R.id.delete);
        findViewById2.getClass();
        this.actionView = (TextView) findViewById2;
        View findViewById3 = view.findViewById(R.id.userInfo);
        findViewById3.getClass();
        this.subtitleView = (TextView) findViewById3;
        View findViewById4 = view.findViewById(R.id.arrow);
        findViewById4.getClass();
        this.iconView = (ImageView) findViewById4;
        View findViewById5 = view.findViewById(R.id.date);
        findViewById5.getClass();
        this.detailView = (TextView) findViewById5;
        View findViewById6 = view.findViewById(R.id.time);
        findViewById6.getClass();
        this.timeView = (TextView) findViewById6;
        View findViewById7 = view.findViewById(R.id.dateTime);
        findViewById7.getClass();
        this.countView = (TextView) findViewById7;
        View findViewById8 = view.findViewById(R.id.status);
        findViewById8.getClass();
        this.statusView = (TextView) findViewById8;
        View findViewById9 = view.findViewById(R.id.divider);
        findViewById9.getClass();
        this.divider = findViewById9;
    }

    public final void bindAction(OnlineStatus onlineStatus, String str, String str2, Integer num, DispatchFunction3 dispatchFunction3) {
        dispatchFunction3.getClass();
        // Only the ONLINE status enables the action, so any other status hides it.
        boolean z = onlineStatus == OnlineStatus.ONLINE;
        TextView textView = this.actionView;
        // Any missing piece hides the button and drops its listener, so a recycled row never keeps
        // a stale click target. 8 is View.GONE.
        if (!z || str == null || num == null) {
            textView.setVisibility(8);
            textView.setOnClickListener(null);
            return;
        }
        // 0 is View.VISIBLE. The content description names the unit and the talkgroup as formatted
        // by RadioUtils.
        textView.setVisibility(0);
        textView.setContentDescription(textView.getContext().getString(R.string.unit_tool_dispatch_radio_hint_at, str, RadioUtils.formatTalkgroup(null, num.intValue())));
        // The click action captures this row's values, so rebinding replaces it with a fresh one.
        textView.setOnClickListener(new DispatchClickAction(dispatchFunction3, str, str2, num, (byte) 0));
    }

    public final void bindStatus(OnlineStatus onlineStatus) {
        View view = this.divider;
        view.getClass();
        Context context = view.getContext();
        context.getClass();
        view.setBackground(RadioUtils.createMarkerDrawable(context, onlineStatus));
        View view2 = this.itemView;
        Context context2 = view2.getContext();
        // Ordinal 0 keeps the default online string, 1 picks incomplete and 2 picks offline. Any
        // other ordinal reaches the no-match error before any state text is set.
        int ordinal = onlineStatus.ordinal();
        int i = R.string.unit_online;
        if (ordinal != 0) {
            if (ordinal == 1) {
                i = R.string.incomplete;
            } else if (ordinal != 2) {
                Errors.noWhenBranchMatched();
                return;
            } else {
                i = R.string.unit_offline;
            }
        }
        ViewHelper.setStateDescription(view2, context2.getString(i));
    }
}
