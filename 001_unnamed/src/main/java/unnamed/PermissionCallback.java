package unnamed;

import com.tordavio.radio.RadioActivity;
import com.tordavio.radio.SetupActivity;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * One callback class for several owners; kind says how owner is cast and what apply does, so the
 * pair must match. Kind 2: the setup screen asks for the runtime permissions in value (a String[]).
 * Kind 4: the prompt queue of an AppController schedules a deferred prompt (a Task). Kind 6: an
 * Up next pass row was tapped (value: its ValueItem).
 */
public final class PermissionCallback implements Transform {
    public final byte kind;
    public final Object owner;

    public PermissionCallback(Object owner, byte kind) {
        this.kind = kind;
        this.owner = owner;
    }

    @Override
    public Object apply(Object value) {
        switch (this.kind) {
            case 2:
                // The launcher answers in ActionDispatcher kind 9 with the grant of each name.
                ((SetupActivity) this.owner).permissionLauncher.launch((String[]) value);
                return Result.UNIT;
            case 4: {
                // A deferred prompt shows on a later turn of the main loop; the posted runnable is
                // the pending handle.
                final Task show = (Task) value;
                Runnable posted = new Runnable() {
                    @Override
                    public void run() {
                        show.call();
                    }
                };
                ((RadioActivity) ((AppController) this.owner).first).mainHandler.post(posted);
                return posted;
            }
            case 5:
                // Opens the connection an update APK is read from (UpdateSupport.downloadUpdateApk,
                // which handles an IOException thrown here); owner is the app's context.
                try {
                    return new ConnectionHandle((HttpURLConnection) new URL((String) value).openConnection());
                } catch (IOException e) {
                    throw PermissionCallback.<RuntimeException>rethrow(e);
                }
            case 6: {
                // An Up next pass row's tap (UpNextFragment) opens the tracker on that pass, as a
                // satellite's own pass list does (ActionRouter 28); without a controller it is ignored.
                SatelliteController controller = ((UpNextFragment) this.owner).listener;
                if (controller != null) {
                    SatellitePass pass = ((ValueItem) value).pass;
                    ((SatelliteControllerImpl) controller).router.navigate("sat_tracker", new TrackerRequest(pass.noradId, pass.aosTimeMs));
                }
                return Result.UNIT;
            }
            default:
                Errors.fail("PermissionCallback kind " + this.kind);
                return null;
        }
    }

    // Throws a checked exception without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
