/*
 * On dropdown dismissal, marks the owning AlphaHolder dismissed and stamps the uptime of the
 * dismissal. Only after both fields are set does it call updateVisibility(false).
 */
package unnamed;

import android.os.SystemClock;
import android.widget.AutoCompleteTextView;

public final class DismissListener implements AutoCompleteTextView.OnDismissListener {

    public final AlphaHolder owner;

    public DismissListener(final AlphaHolder owner) {
        this.owner = owner;
    }

    @Override
    public final void onDismiss() {
        final AlphaHolder holder = this.owner;
        holder.dismissed = true;
        holder.dismissedAt = SystemClock.uptimeMillis();
        holder.updateVisibility(false);
    }
}
