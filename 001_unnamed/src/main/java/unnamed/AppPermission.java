package unnamed;

/** The runtime permissions a screen asks for by name, each with the Android permissions it stands for. */
public enum AppPermission {
    LOCATION(new String[]{"android.permission.ACCESS_FINE_LOCATION", "android.permission.ACCESS_COARSE_LOCATION"});

    public final String[] permissions;

    AppPermission(String[] permissions) {
        this.permissions = permissions;
    }
}
