/*
 * Three constants whose ordinals run UPDATE 0, LATER 1, CANCEL 2.
 */
package unnamed;

public enum UpdateChoice {
    UPDATE,
    LATER,
    CANCEL
}
