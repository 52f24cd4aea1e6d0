package unnamed;

import java.util.Map;

/** The alert values of the status widgets, by widget id (ActionRouter kind 22 reads one). */
public final class AlertState {
    public final Map valuesById;

    public AlertState(Map valuesById) {
        this.valuesById = valuesById;
    }
}
