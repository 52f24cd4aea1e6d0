/*
 * Two constants naming RF module actions: retry, or diagnostics.
 */
package unnamed;

public enum RfAction {
    RETRY_RF_MODULE,
    RF_DIAGNOSTICS
}
