package unnamed;

/** A downloaded update waiting to be installed, such as {@link FileSource}; it is parked in
 * {@link ActivityTaskHolder#pendingResult} until the activity picks it up. */
public interface ContentSource {
}
