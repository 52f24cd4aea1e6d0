/*
 * Three ordered stages; ordinals and compareTo follow EARLIER, WAITING, REACHED.
 */
package unnamed;

public enum Stage {
    EARLIER,
    WAITING,
    REACHED;
}
