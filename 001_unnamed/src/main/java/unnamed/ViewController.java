package unnamed;

/** Controls the view whose state {@link CallViewState} holds; no caller uses a member of it. */
public interface ViewController {
}
