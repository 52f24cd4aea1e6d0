/*
 * ActiveState subclass with no members of its own; both constructors pass straight through, one of
 * them with insets.
 */
package unnamed;

public final class ViewBehavior extends ActiveState {
    public ViewBehavior() {
    }

    public ViewBehavior(WindowInsetsCompat insets) {
        super(insets);
    }
}
