package unnamed;

import android.content.Context;
import android.widget.LinearLayout;

/**
 * The map's add-friend prompt (DownloadCallback kind 0, a station's ADD_FRIEND action): fetch
 * shows the same nickname and notify-online dialog as the contact lists (TaskDispatcher3) for the
 * callsign and hands the confirmed answer to answer. The dialog is kept in the fragment's
 * disposables, so it closes with the map. Kind 3 is the only kind the callers build.
 */
public final class FriendPrompt {
    public final MapFragment fragment;
    public final byte kind;

    public FriendPrompt(MapFragment fragment, byte kind) {
        this.fragment = fragment;
        this.kind = kind;
    }

    public final void fetch(String callsign, BinaryFunction answer) {
        // getContext is null once the fragment is detached, and then no dialog is built.
        Context context = this.fragment.getContext();
        if (context == null) {
            return;
        }
        RadioUiHelper input = new RadioUiHelper(context, null, true);
        AlertBuilder alertBuilder = new AlertBuilder(context);
        ((AlertParams) alertBuilder.target).title = context.getString(2131820890, new Object[]{callsign});
        alertBuilder.setView((LinearLayout) input.tertiary);
        alertBuilder.setPositiveButton(context.getString(2131820600), new ClickListener2(answer, input, (byte) 3));
        alertBuilder.setNegativeButton(context.getString(2131820832), null);
        this.fragment.disposables.add(alertBuilder.show());
    }
}
