package unnamed;

import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.os.Build;
import android.service.quicksettings.TileService;

import com.tordavio.radio.service.RadioTileService;

/**
 * System calls made for the app on its context; kind is the role. Kind 1 (PTT wake) answers
 * whether full-screen notifications may show; kind 2 asks the system to refresh the
 * quick-settings tile. Kind 0 (the media session's) and 3 (the service locator's) only hold the
 * context.
 */
public final class MediaButtonDispatcher implements FullScreenCheck {
    public final Context context;
    public final byte kind;

    public MediaButtonDispatcher(Context context, byte kind) {
        this.context = context;
        this.kind = kind;
    }

    /** Whether the app may show full-screen notifications: always below API 34. */
    @Override
    public final Object get() {
        if (Build.VERSION.SDK_INT < 34) {
            return Boolean.TRUE;
        }
        NotificationManager manager = this.context.getSystemService(NotificationManager.class);
        return manager != null && manager.canUseFullScreenIntent();
    }

    /** Asks the system to bind the tile service so it shows the new state. */
    public final void dispatch() {
        TileService.requestListeningState(this.context, new ComponentName(this.context, RadioTileService.class));
    }
}
