/*
 * Click handler that removes one receive contact, by index, from the panel's channel settings and
 * then rebuilds the rows in the given container.
 */
package unnamed;

import android.view.View;
import android.widget.LinearLayout;

public final class RemoveRowClickListener implements View.OnClickListener {
	public final int position;
	public final CallListPanel adapter;
	public final LinearLayout container;

	public RemoveRowClickListener(int i, CallListPanel callListPanel, LinearLayout linearLayout) {
		this.position = i;
		this.adapter = callListPanel;
		this.container = linearLayout;
	}

	@Override // android.view.View.OnClickListener
	public final void onClick(View view) {
		CallListPanel callListPanel = this.adapter;
		// The range check skips an index that no longer exists. With three contacts left, position
		// 3 is ignored instead of throwing.
		if (this.position < ((ChannelSettings) callListPanel.callsigns).rxContacts.size()) {
			((ChannelSettings) callListPanel.callsigns).rxContacts.remove(this.position);
			CallListPanel.populate(this.container, callListPanel);
		}
	}
}
