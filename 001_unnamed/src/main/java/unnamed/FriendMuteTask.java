package unnamed;

import kotlin.collections.CollectionsKt;

import android.app.NotificationManager;

import com.tordavio.radio.RadioApp;

/**
 * A {@link Runnable} with two modes for one peer:
 *
 * - kind 0 appends the line (peerId) to the current diag segment, with the diag directory and
 *   the segment header as {@link DiagReporter} needs them.
 *
 * - kind 1 cancels the peer's friend notification and refreshes the remaining notifications.
 */
public final class FriendMuteTask
implements Runnable
{
    public final byte kind;
    public final RadioApp app;
    public final String peerId;

    /**
     * The argument order picks the mode: (String, RadioApp) builds kind 0 and (RadioApp, String)
     * builds kind 1.
     */
    public FriendMuteTask(String packetId, RadioApp app)
    {
        this.kind = 0;
        this.peerId = packetId;
        this.app = app;
    }

    public FriendMuteTask(RadioApp app, String callsign)
    {
        this.kind = 1;
        this.app = app;
        this.peerId = callsign;
    }

    @Override
    public final void run()
    {
        byte mode = this.kind;
        String callsign = this.peerId;
        RadioApp self = this.app;

        switch (mode)
        {
            case (0):
            {
                DiagReporter reporter = DiagReporter.INSTANCE;
                DiagReporter.appendLine(new ActionIntent(self, (byte) 10), new ActionIntent(self, (byte) 9), callsign);
                break;
            }
            // Every kind other than 0 takes this branch.
            default:
            {
                NotificationManager manager = self.getSystemService(NotificationManager.class);
                if (manager != null)
                {
                    // Cancel matches both tag and id, so these must equal the ones used when the
                    // notification was posted. Without a NotificationManager, nothing is cancelled
                    // or refreshed.
                    manager.cancel(NotificationUtils.communityTag(callsign), 50000);
                    NotificationUtils.updateCommunityNotifications(self, manager, false, CollectionsKt.emptyList(), StringUtils2.singletonList(callsign));
                }
                break;
            }
        }
    }
}
