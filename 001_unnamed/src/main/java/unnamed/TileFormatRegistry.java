/*
 * Maps tile archive file extensions to a class per format in a static table filled once at class
 * load; HashMap keys match exactly, so only lowercase extensions are found.
 */
package unnamed;

import java.util.HashMap;

public abstract class TileFormatRegistry {
    public static final HashMap formatsByExtension;

    static {
        HashMap hashMap = new HashMap();
        formatsByExtension = hashMap;
        hashMap.put("zip", NotificationUtils.class);
        formatsByExtension.put("sqlite", ArrayMapper.class);
        formatsByExtension.put("mbtiles", BaseCallAction.class);
        formatsByExtension.put("gemf", ChannelHelper.class);
    }
}
