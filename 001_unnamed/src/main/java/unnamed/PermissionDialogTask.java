package unnamed;

import android.os.Build;

import com.tordavio.radio.RadioActivity;

import java.util.Iterator;
import java.util.List;

import kotlin.collections.EmptyList;

/**
 * The radio screen's permission flow: the Bluetooth permissions it asks for, and the end of the
 * runtime permission prompt once its results are stored.
 */
public final class PermissionDialogTask {
    /**
     * The runtime permissions Bluetooth needs: BLUETOOTH_CONNECT from API 31, none before.
     */
    public static final List entries;

    public final RadioActivity activity;

    static {
        entries = Build.VERSION.SDK_INT >= 31 ? StringUtils2.singletonList("android.permission.BLUETOOTH_CONNECT") : EmptyList.INSTANCE;
    }

    public PermissionDialogTask(RadioActivity activity) {
        this.activity = activity;
    }

    /**
     * True when every permission in entries is granted; with none to ask for, always true.
     */
    public final boolean isGranted() {
        Iterator it = entries.iterator();
        while (it.hasNext()) {
            // 0 is PackageManager.PERMISSION_GRANTED.
            if (this.activity.checkSelfPermission((String) it.next()) != 0) {
                return false;
            }
        }
        return true;
    }

    /**
     * Ends the runtime permission prompt, so the prompt queue can show the next one.
     */
    public final void finish() {
        this.activity.appController.removeActiveRequest("runtime_permissions");
    }
}
