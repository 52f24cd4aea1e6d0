/*
 * Dialog button handler that starts a download on the owning UpdateController with the stored key
 * and message.
 */
package unnamed;

import android.content.DialogInterface;

public final class DownloadConfirmListener implements DialogInterface.OnClickListener {
    public final byte action;
    public final UpdateController owner;
    public final String key;
    public final String message;

    public DownloadConfirmListener(UpdateController owner, String key, String message, byte action) {
        this.action = action;
        this.owner = owner;
        this.key = key;
        this.message = message;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // Any non-zero action starts the download directly; action 0 first clears owner.pending.
        if (this.action != 0) {
            owner.startDownload(key, message);
        } else {
            owner.pending = null;
            owner.startDownload(key, message);
        }
    }
}
