package unnamed;

import android.util.Log;

/**
 * The log levels of the tile engine's messages, as android.util.Log numbers them: a failed
 * download is a warning, an archive read a debug message.
 */
public final class TileLogLevels {
    public static final int value = Log.WARN;
    public static final int level = Log.DEBUG;
}
