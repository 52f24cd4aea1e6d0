/*
 * Three send-timing states, NONE, NOW and WAIT, as plain enum values.
 */
package unnamed;

public enum SendTiming {
    NONE, NOW, WAIT
}
