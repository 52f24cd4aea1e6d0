/*
 * Callback that gets an int result code together with an untyped data object.
 */
package unnamed;

public interface ResultCallback {
    void onResult(int resultCode, Object data);
}
