/*
 * Two modes for the RF module: FM and DMR.
 */
package unnamed;

public enum RfModuleMode {
    FM,
    DMR
}
