/*
 * Abstract screen base that passes null for both ScreenNode constructor arguments.
 */
package unnamed;

public abstract class BaseScreen extends ScreenNode implements ScreenContract {
    protected BaseScreen() {
        super(null, null);
    }
}
