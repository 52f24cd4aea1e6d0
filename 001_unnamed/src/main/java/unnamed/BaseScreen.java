package unnamed;

public abstract class BaseScreen extends ScreenNode implements Screen {
    /**
     * Passes null for both ScreenNode constructor arguments.
     */
    protected BaseScreen() {
        super(null, null);
    }
}
