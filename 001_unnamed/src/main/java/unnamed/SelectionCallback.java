/*
 * Callback pair for a picker: dismissal, and a chosen index that may be null.
 */
package unnamed;

public interface SelectionCallback {
    void dismiss();

    void onIndexSelected(Integer num);
}
