/*
 * Rebuilds a saved-state object from a parcel and allocates its arrays, both by switching on the
 * same fixed kind, so each kind maps to one class in both places. Kinds 4, 5 and any kind not
 * listed fall through to ErrorSavedState.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The CREATOR of the saved-state classes, one per kind: 0 BaseSavedState, 1 BottomSheetState,
 * 2 StateParcel, 3 SparseParcelableState, 6 RecyclerViewSavedState, 7 SideSheetSavedState and any
 * other kind ErrorSavedState.
 */
public final class ParcelableCreator implements Parcelable.ClassLoaderCreator {
    public final byte kind;

    public ParcelableCreator(byte kind) {
        this.kind = kind;
    }

    @Override
    public final Object createFromParcel(Parcel source, ClassLoader loader) {
        switch (this.kind) {
            case 0:
                // The base state carries nothing but an empty superclass state.
                if (source.readParcelable(loader) != null) {
                    throw new IllegalStateException("superState must be null");
                }
                // Returns the shared EMPTY_STATE rather than a new object, so every restored base
                // state is the same instance.
                return BaseSavedState.EMPTY_STATE;
            case 1:
                return new BottomSheetState(source, loader);
            case 2:
                return new StateParcel(source, loader);
            case 3:
                return new SparseParcelableState(source, loader);
            case 6:
                return new RecyclerViewSavedState(source, loader);
            case 7:
                return new SideSheetSavedState(source, loader);
            default:
                return new ErrorSavedState(source, loader);
        }
    }

    @Override
    public final Object createFromParcel(Parcel source) {
        // Passes a null loader, so both entry points go through the one switch above.
        return createFromParcel(source, null);
    }

    @Override
    public final Object[] newArray(int size) {
        // The cases must match createFromParcel's so that an array holds the class the same kind
        // creates.
        switch (this.kind) {
            case 0:
                return new BaseSavedState[size];
            case 1:
                return new BottomSheetState[size];
            case 2:
                return new StateParcel[size];
            case 3:
                return new SparseParcelableState[size];
            case 6:
                return new RecyclerViewSavedState[size];
            case 7:
                return new SideSheetSavedState[size];
            default:
                return new ErrorSavedState[size];
        }
    }
}
