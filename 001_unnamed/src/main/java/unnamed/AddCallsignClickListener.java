package unnamed;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;

/**
 * The add button of the memory editor's callsign list (kind 1): the typed callsign joins the
 * list and the rows are built again. A blank input adds nothing.
 */
public final class AddCallsignClickListener implements View.OnClickListener {
    public final EditText input;
    public final CallListPanel panel;
    public final ImageButton button;
    public final LinearLayout list;
    public final byte kind;

    public AddCallsignClickListener(EditText input, CallListPanel panel, ImageButton button, LinearLayout list, byte kind) {
        this.input = input;
        this.panel = panel;
        this.button = button;
        this.list = list;
        this.kind = kind;
    }

    @Override
    public void onClick(View view) {
        switch (kind) {
            case 1: {
                String callsign = input.getText().toString().trim();
                if (callsign.length() == 0) {
                    return;
                }
                ((ChannelSettings) panel.callsigns).rxContacts.add(callsign);
                CallListPanel.populate(list, panel);
                return;
            }
            default:
                throw new IllegalArgumentException("AddCallsignClickListener kind " + kind);
        }
    }
}
