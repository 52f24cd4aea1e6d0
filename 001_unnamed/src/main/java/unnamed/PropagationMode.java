/*
 * Names four propagation cases: TROPO, SPORADIC_E, both together, and NORMAL.
 */
package unnamed;

public enum PropagationMode {
    TROPO_AND_SPORADIC_E, TROPO, SPORADIC_E, NORMAL
}
