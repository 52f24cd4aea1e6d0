/*
 * Single-method callback interface that is handed an ActionMenu.
 */
package unnamed;

public interface MenuView {
    void onEvent(ActionMenu menu);
}
