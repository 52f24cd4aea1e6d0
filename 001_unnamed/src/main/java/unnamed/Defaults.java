/*
 * Holds one shared instance, created once when the class is first initialised.
 */
package unnamed;

import java.util.LinkedHashMap;

public final class Defaults {
    public static final Defaults INSTANCE;
    
    static {
        final Defaults instance = new Defaults();
        new LinkedHashMap();
        INSTANCE = instance;
    }
}
