package unnamed;

/**
 * The runtime permissions the screens ask for on their own (outside the setup screen), with the
 * system permission each one requests.
 */
public enum AppPermission {
    LOCATION("android.permission.ACCESS_FINE_LOCATION");

    public final String permission;

    AppPermission(String permission) {
        this.permission = permission;
    }
}
