/*
 * Parcelable holder of a versioned snapshot made of string lists, typed lists and a RecordItem
 * array. writeToParcel writes the fields in a fixed order that differs from declaration order:
 * names, aliases, entries, version, title, tags, details, extras. CREATOR, a ListBundleCreator of
 * kind 6, has to read them back in that same order.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public final class ParcelableSnapshot implements Parcelable {
  public int version;
  public String title;
  public ArrayList names;
  public ArrayList aliases;
  public ArrayList tags;
  public ArrayList details;
  public ArrayList extras;
  public RecordItem[] entries;

  @Override
  public int describeContents() {
    return 0;
  }

  @Override
  public void writeToParcel(Parcel dest, int flags) {
    dest.writeStringList(this.names);
    dest.writeStringList(this.aliases);
    dest.writeTypedArray(this.entries, flags);
    dest.writeInt(this.version);
    dest.writeString(this.title);
    dest.writeStringList(this.tags);
    dest.writeTypedList(this.details);
    dest.writeTypedList(this.extras);
  }

  public static final Parcelable.Creator<ParcelableSnapshot> CREATOR =
      new ListBundleCreator((byte) 6);
}
