/*
 * A store factory whose product depends only on the create byte.
 */
package unnamed;

public final class ViewModelFactory implements StoreFactory {
    public final byte create;

    public ViewModelFactory(byte create) {
        this.create = create;
    }

    @Override
    public final CloseableHolder create(Class modelClass) {
        // A create byte of 0 gives a ClosingStore built with true; any other value gives a
        // BasicStore. modelClass is ignored.
        switch (this.create) {
            case 0:
                return new ClosingStore(true);
            default:
                return new BasicStore();
        }
    }
}
