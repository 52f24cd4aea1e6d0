package unnamed;

/**
 * The Android API level, read once by reflection from android.os.Build.VERSION.SDK_INT; null
 * where that class is not there (a plain JVM).
 */
public final class PlatformVersion {
    public static final Integer apiLevel;

    static {
        Integer level;
        try {
            Object value = Class.forName("android.os.Build$VERSION").getField("SDK_INT").get(null);
            level = value instanceof Integer ? (Integer) value : null;
        } catch (Throwable ignored) {
            level = null;
        }
        apiLevel = level;
    }

    private PlatformVersion() {
    }
}
