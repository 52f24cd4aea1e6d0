package unnamed;

/**
 * The saved state that stands for "no superclass state" (BaseSavedState.EMPTY_STATE).
 */
public final class EmptyHolder extends BaseSavedState {
}
