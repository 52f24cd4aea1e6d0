/*
 * ShapeDrawableBase variant that always reports itself stateful, so views pass it state changes.
 */
package unnamed;

public final class StatefulWrapper extends ShapeDrawableBase {
    public StatefulWrapper(ColorStop state) {
        super(state);
    }

    @Override
    public final boolean isStateful() {
        return true;
    }
}
