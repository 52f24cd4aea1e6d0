/*
 * Looks up the callsign for a radio id in the app's local database and, if one is found, posts it
 * to the activity's UI thread as an ActivityTask. The two kinds run the same lookup. They differ
 * only in the log text and in the ActivityTask kind they post: 0 for private calls and 1 for
 * private targets.
 */
package unnamed;

import com.tordavio.radio.RadioActivity;
import com.tordavio.radio.RadioApp;

public final class CallsignLookupTask implements Runnable {
    public final RadioApp app;
    public final RadioActivity captured;
    public final byte kind;
    public final int lookupId;

    public CallsignLookupTask(RadioApp radioApp, int i, RadioActivity radioActivity, byte b) {
        this.kind = b;
        this.app = radioApp;
        this.lookupId = i;
        this.captured = radioActivity;
    }

    @Override // java.lang.Runnable
    public final void run() {
        switch (this.kind) {
            case 0:
                // Stays empty when the database is missing, the id is unknown, the record has no
                // callsign or the lookup throws.
                String str = "";
                try {
                    ChannelController r = this.app.localDb;
                    RadioIdRecord findById = r != null ? r.getRadioIdById(this.lookupId) : null;
                    String str2 = findById != null ? findById.callsign : null;
                    if (str2 != null) {
                        str = str2;
                    }
                } catch (Throwable th) {
                    String message = th.getMessage();
                    // Any failure is logged as a warning, using the exception's class name when it
                    // has no message, and is not rethrown.
                    Logger.log('W', "UR-DB", "Private call callsign lookup failed: %s", new Object[]{message == null ? th.getClass().getSimpleName() : message});
                }
                // Nothing is posted for an empty result, so the UI hears only about a callsign
                // that was found.
                if (str.length() != 0) {
                    this.captured.runOnUiThread(new ActivityTask((byte) 0, this.lookupId, this.captured, str));
                    return;
                }
                return;
            default:
                String str3 = "";
                try {
                    ChannelController r2 = this.app.localDb;
                    RadioIdRecord findById2 = r2 != null ? r2.getRadioIdById(this.lookupId) : null;
                    String str4 = findById2 != null ? findById2.callsign : null;
                    if (str4 != null) {
                        str3 = str4;
                    }
                } catch (Throwable th2) {
                    String message2 = th2.getMessage();
                    Logger.log('W', "UR-DB", "Private target callsign lookup failed: %s", new Object[]{message2 == null ? th2.getClass().getSimpleName() : message2});
                }
                if (str3.length() != 0) {
                    this.captured.runOnUiThread(new ActivityTask((byte) 1, this.lookupId, this.captured, str3));
                    return;
                }
                return;
        }
    }
}
