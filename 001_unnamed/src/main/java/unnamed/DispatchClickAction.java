/*
 * Holds a callsign, name and talkgroup from construction and hands them on, in that order and
 * unchanged, to the Combiner3 on each click; the clicked view is not read.
 */
package unnamed;

import android.view.View;

/**
 * Click listener that hands its bound callsign, name and talkgroup to a three-argument callback.
 */
public final class DispatchClickAction implements View.OnClickListener {
    public final Combiner3 callback;
    public final String callsign;
    public final String name;
    /**
     * May be null; it is passed on as is.
     */
    public final Integer talkgroup;
    public final byte kind;

    public DispatchClickAction(Combiner3 callback, String callsign, String name, Integer talkgroup, byte kind) {
        this.callback = callback;
        this.callsign = callsign;
        this.name = name;
        this.talkgroup = talkgroup;
        this.kind = kind;
    }

    @Override
    public void onClick(View view) {
        this.callback.combine(this.callsign, this.name, this.talkgroup);
    }
}
