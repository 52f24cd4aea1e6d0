/*
 * Task that makes the fragment show its empty view and returns RadioUtils2.UNIT; every kind value
 * runs the same code.
 */
package unnamed;

public final class ValueGetter implements Task {

    public final byte kind;
    public final SatelliteMapFragment fragment;

    public ValueGetter(SatelliteMapFragment fragment, byte kind) {
        this.kind = kind;
        this.fragment = fragment;
    }

    @Override
    public final Object call() {
        switch (this.kind) {
            case 0:
                fragment.showEmptyView();
                return RadioUtils2.UNIT;

            default:
                fragment.showEmptyView();
                return RadioUtils2.UNIT;
        }
    }
}
