package unnamed;

/** An entry of a view the state in {@link CallViewState} belongs to; no caller uses a member of it. */
public interface ViewEntry {
}
