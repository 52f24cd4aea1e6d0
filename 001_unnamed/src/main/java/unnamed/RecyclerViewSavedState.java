package unnamed;

import androidx.customview.view.AbsSavedState;
import androidx.recyclerview.widget.RecyclerView;

import android.os.Parcel;
import android.os.Parcelable;

public final class RecyclerViewSavedState extends AbsSavedState {
    public static final Parcelable.Creator<RecyclerViewSavedState> CREATOR = new ParcelableCreator((byte) 6);
    public Parcelable layoutState;

    /**
     * Starts with no layoutState. It stays null unless it is assigned before writing.
     */
    public RecyclerViewSavedState(Parcelable superState) {
        super(superState);
    }

    public RecyclerViewSavedState(Parcel source, ClassLoader loader) {
        super(source, loader);
        // Read order must mirror writeToParcel: the superclass state first, then layoutState. A
        // null loader falls back to the LayoutManager class loader.
        this.layoutState = source.readParcelable(loader != null ? loader : RecyclerView.LayoutManager.class.getClassLoader());
    }

    @Override
    public final void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeParcelable(this.layoutState, 0);
    }
}
