package unnamed;

/**
 * The snack an AppController is showing, held in its fourth slot while shown. Each showing gets
 * its own instance, so the snack's dismissal can tell whether it is still the one shown.
 */
public final class ProviderResult {
    public final Object item;

    public ProviderResult(Object item) {
        this.item = item;
    }
}
