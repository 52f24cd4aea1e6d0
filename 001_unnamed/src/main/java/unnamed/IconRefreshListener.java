package unnamed;

/**
 * Told to bring a view's derived state up to date (ActionDispatcher kind 10: the start icon's
 * tooltip follows its content description).
 */
public interface IconRefreshListener {
    void onRefresh();
}
