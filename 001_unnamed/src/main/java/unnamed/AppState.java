package unnamed;

/**
 * The app state read before an update prompt: ordinal 0 prompts first, ordinals 1 and 2 run the
 * action at once. Guess: the names; only the order is shown by the callers.
 */
public enum AppState {
    PROMPT,
    READY,
    RUNNING
}
