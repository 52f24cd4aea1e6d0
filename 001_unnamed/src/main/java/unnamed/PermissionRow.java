package unnamed;

import android.view.View;

/**
 * One row of the setup screen's permission list and the permission it stands for.
 */
public final class PermissionRow {
    public final Permission permission;
    public final View view;

    public PermissionRow(Permission permission, View view) {
        this.permission = permission;
        this.view = view;
    }
}
