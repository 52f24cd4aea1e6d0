/*
 * Callback for a single notification that takes no arguments.
 */
package unnamed;

public interface EventListener {
    void onEvent();
}
