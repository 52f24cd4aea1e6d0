package unnamed;

/**
 * Fields are final and set once in the constructor.
 */
public final class BoundSource {
    public final PermissionStore source;
    public final int index;
    public final SettingGetter callback;

    public BoundSource(PermissionStore source, int index, SettingGetter callback) {
        this.source = source;
        this.index = index;
        this.callback = callback;
    }
}
