package unnamed;

/** The active mesh device; key() is what names it to the callbacks. */
public interface DeviceRef {
    String key();
}
