package unnamed;

/**
 * A lifecycle owner that also owns a saved-state registry, which it restores while its
 * lifecycle is still INITIALIZED.
 */
public interface Session extends Dispatcher {
    TaggedHolder getSavedStateRegistry();
}
