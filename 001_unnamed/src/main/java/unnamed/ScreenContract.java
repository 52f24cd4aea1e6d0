package unnamed;

/**
 * What a {@link BaseScreen} is to its users. BaseScreen named it Screen, which in this tree is the
 * enum of the main screen's areas; no caller uses a member of it.
 */
public interface ScreenContract {
}
