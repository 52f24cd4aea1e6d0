package unnamed;

/** Receives a status line of the RF module for the user (RadioController.onIdleCallback). */
public interface TextCallback {
    void accept(String text);
}
