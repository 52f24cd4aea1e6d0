package unnamed;

import androidx.activity.result.ActivityResultLauncher;

import java.util.List;

/**
 * The runtime permission request of the radio screen: the launcher of the multiple-permission
 * contract whose result PermissionResultHandler kind 0 stores and ends the prompt with.
 */
public final class PermissionRequest {
    public final ActivityResultLauncher launcher;

    public PermissionRequest(ActivityResultLauncher launcher) {
        this.launcher = launcher;
    }

    /** Asks for the given permissions in one system dialog. */
    public final void launch(List permissions) {
        this.launcher.launch(permissions.toArray(new String[0]));
    }
}
