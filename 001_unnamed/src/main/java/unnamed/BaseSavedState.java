/*
 * Parcelable base for saved view state that carries the parent's state along. EMPTY_STATE marks
 * "no parent state": the Parcelable constructor turns it into null, and the Parcel constructor
 * turns a null read back into EMPTY_STATE.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

public abstract class BaseSavedState implements Parcelable {
    public static final EmptyHolder EMPTY_STATE = new EmptyHolder();
    public static final Parcelable.Creator<BaseSavedState> CREATOR = new ParcelableCreator((byte) 0);
    public final Parcelable superState;

    public BaseSavedState() {
        this.superState = null;
    }

    public BaseSavedState(Parcelable superState) {
        if (superState == null) {
            // A null parent state is rejected; callers must pass EMPTY_STATE instead.
            Errors.fail("superState must not be null");
            throw null;
        } else {
            superState = superState == EMPTY_STATE ? null : superState;
            this.superState = superState;
        }
    }

    public BaseSavedState(Parcel source, ClassLoader loader) {
        Parcelable readParcelable = source.readParcelable(loader);
        this.superState = readParcelable == null ? EMPTY_STATE : readParcelable;
    }

    @Override
    public final int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // A null superState is written here and reads back as EMPTY_STATE.
        dest.writeParcelable(this.superState, flags);
    }
}
