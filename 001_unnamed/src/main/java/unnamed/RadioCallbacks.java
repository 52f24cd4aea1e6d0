/*
 * Contract for a named component that takes a RadioAppQuery listener, receives text messages and
 * reports its status as a Task.
 */
package unnamed;

public interface RadioCallbacks {
    void setListener(RadioAppQuery listener);
    void onMessage(String message);
    Task getStatus();
    String getName();

}
