/*
 * Single-method callback that receives each CallbackEvent passed to onEvent.
 */
package unnamed;

public interface EventCallback {

    void onEvent(CallbackEvent event);

}
