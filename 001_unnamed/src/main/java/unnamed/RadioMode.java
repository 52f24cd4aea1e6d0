/*
 * Two operating modes, RADIO and APRS, carrying no data.
 */
package unnamed;

public enum RadioMode {
   RADIO, APRS
}
