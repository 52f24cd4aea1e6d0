package unnamed;

/**
 * What the RF diagnostics screen asks its activity for (through findComponent): the host that
 * takes back tuning values and hides the overlay. RadioActivity is the one implementation.
 */
public interface TuningParams {
}
