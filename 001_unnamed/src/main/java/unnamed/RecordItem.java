/*
 * The constructor and writeToParcel must keep the same fields in the same order with the same
 * Parcel calls, because a Parcel stores no field names: a field added to one side only shifts
 * every later read. The creator rebuilds instances through the Parcel constructor.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import java.util.ArrayList;

/**
 * The saved state of one fragment back-stack record: its operations (op code, fragment index, four
 * animation ids each), the fragments they name, the lifecycle limits, the transition and the
 * breadcrumb titles. Written and read in the same order.
 */
public final class RecordItem implements Parcelable {
    /**
     * Parcelable requires a static field with exactly this name, which the platform looks up to
     * rebuild the object.
     */
    public static final Parcelable.Creator<RecordItem> CREATOR = new ListBundleCreator((byte) 9);
    public final int[] ops;
    public final ArrayList fragmentWhos;
    public final int[] oldMaxLifecycleStates;
    public final int[] currentMaxLifecycleStates;
    public final int transition;
    public final String name;
    public final int index;
    public final int breadCrumbTitleRes;
    public final CharSequence breadCrumbTitleText;
    public final int breadCrumbShortTitleRes;
    public final CharSequence breadCrumbShortTitleText;
    public final ArrayList sharedElementSourceNames;
    public final ArrayList sharedElementTargetNames;
    public final boolean reorderingAllowed;

    /**
     * An array or list that was written as null comes back as null, because Parcel records a
     * length of -1 for it.
     */
    public RecordItem(Parcel parcel) {
        this.ops = parcel.createIntArray();
        this.fragmentWhos = parcel.createStringArrayList();
        this.oldMaxLifecycleStates = parcel.createIntArray();
        this.currentMaxLifecycleStates = parcel.createIntArray();
        this.transition = parcel.readInt();
        this.name = parcel.readString();
        this.index = parcel.readInt();
        this.breadCrumbTitleRes = parcel.readInt();
        // Pairs with TextUtils.writeToParcel in writeToParcel, which keeps the text's styling
        // spans and also handles a null title.
        this.breadCrumbTitleText = TextUtils.CHAR_SEQUENCE_CREATOR.createFromParcel(parcel);
        this.breadCrumbShortTitleRes = parcel.readInt();
        this.breadCrumbShortTitleText = TextUtils.CHAR_SEQUENCE_CREATOR.createFromParcel(parcel);
        this.sharedElementSourceNames = parcel.createStringArrayList();
        this.sharedElementTargetNames = parcel.createStringArrayList();
        // The flag travels as an int, so 1 is written for true and any nonzero value reads back as
        // true.
        this.reorderingAllowed = parcel.readInt() != 0;
    }

    @Override
    public final int describeContents() {
        // Zero, because no field holds a file descriptor.
        return 0;
    }

    @Override
    public final void writeToParcel(Parcel dest, int flags) {
        dest.writeIntArray(this.ops);
        dest.writeStringList(this.fragmentWhos);
        dest.writeIntArray(this.oldMaxLifecycleStates);
        dest.writeIntArray(this.currentMaxLifecycleStates);
        dest.writeInt(this.transition);
        dest.writeString(this.name);
        dest.writeInt(this.index);
        dest.writeInt(this.breadCrumbTitleRes);
        TextUtils.writeToParcel(this.breadCrumbTitleText, dest, 0);
        dest.writeInt(this.breadCrumbShortTitleRes);
        TextUtils.writeToParcel(this.breadCrumbShortTitleText, dest, 0);
        dest.writeStringList(this.sharedElementSourceNames);
        dest.writeStringList(this.sharedElementTargetNames);
        dest.writeInt(this.reorderingAllowed ? 1 : 0);
    }
}
