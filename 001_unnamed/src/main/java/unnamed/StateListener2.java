package unnamed;

public interface StateListener2 {

    void onStart();

    void onStop();

    void onReady(final StateEvent state);

    void onError(final StateEvent state);

    void onUpdate(final StateEvent state);

    
    /**
     * Generic events go to onUpdate unless an implementer overrides this.
     */
    default void onEvent(final StateEvent state) {
        onUpdate(state);
    }
}
