package unnamed;

/** A send step run off the main thread: inflate() does the work and gives what it made, or null. */
public interface SendTask3 {
    Object inflate();
}
