package unnamed;

/**
 * A popup that shows its content in a list.
 */
public interface Popup {
    void show();

    void dismiss();

    boolean isShowing();

    /** The list while the popup is shown, else null. */
    ListPopup getListView();
}
