/*
 * EventLogger subclass adding no behaviour, with a no-argument and an insets constructor.
 */
package unnamed;

public class ErrorWrapper extends EventLogger {

    public ErrorWrapper() {
    }

    public ErrorWrapper(final WindowInsetsCompat insets) {
        super(insets);
    }

}
