package unnamed;

import java.util.LinkedHashMap;

/**
 * Extra values handed to a ServiceFactory when AppController.resolveService creates a holder
 * (the program's copy of the view-model creation extras): a map from key object to value.
 */
public abstract class ServiceExtras {
    public final LinkedHashMap values = new LinkedHashMap();
}
