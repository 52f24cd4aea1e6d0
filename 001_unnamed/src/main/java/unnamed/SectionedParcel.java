/*
 * Reads and writes a Parcel as a run of sections, each starting with an int byte length and an int
 * id. When writing, each new section patches the length of the one before it. When reading,
 * seekKey skips whole sections until it reaches the wanted id. createChild opens a nested view
 * from the current data position, indents the prefix by two spaces and shares the three ArrayMaps
 * with its parent.
 */
package unnamed;

import android.os.Parcel;
import android.util.SparseIntArray;

import androidx.collection.ArrayMap;

public final class SectionedParcel extends ParcelWriter {

    public final Parcel parcel;
    public final int startPosition;
    public final int endPosition;
    public final String prefix;
    public final SparseIntArray sectionStarts = new SparseIntArray();
    public int position;
    /**
     * -1 means no section has been written or read yet.
     */
    public int currentSection = -1;
    public int currentKey = -1;


    @Override
    public SectionedParcel createChild() {
        Parcel parcel = this.parcel;
        int dataPosition = parcel.dataPosition();
        int endPosition = this.position;
        // If nothing has been skipped yet, the child runs to this reader's end. Otherwise it ends
        // at position, just past the section last reached.
        if (endPosition == this.startPosition) {
            endPosition = this.endPosition;
        }

        StringBuilder sb = new StringBuilder();
        return new SectionedParcel(parcel, dataPosition, endPosition, MixUtils.appendPair(this.prefix, "  ", sb), this.keys, this.values, this.names);
    }

    @Override
    public boolean seekKey(int name) {
        int totalByteLength;
        int fieldId;
        while (true) {
            int key = this.currentKey;
            int end = this.endPosition;
            // At the end of the range, only a match on the last id read counts.
            if (this.position >= end) {
                boolean matches = key == name;
                return matches;
            }

            if (key == name) {
                return true;
            }
            String keyText = String.valueOf(key);
            String nameText = String.valueOf(name);
            // Ids are compared as decimal strings. For example, with current id 10 and name 9,
            // "10" sorts before "9", so the scan keeps going instead of stopping.
            int order = keyText.compareTo(nameText);
            if (order > 0) {
                return false;
            }

            // Each section starts with its byte length followed by its id
            Parcel parcel = this.parcel;
            parcel.setDataPosition(this.position);
            totalByteLength = parcel.readInt();
            fieldId = parcel.readInt();
            this.currentKey = fieldId;
            // The stored length includes both header ints, so adding it lands exactly on the next
            // section's header.
            this.position += totalByteLength;
        }
    }

    @Override
    public void beginSection(int name) {
        // The first call has no earlier section to close.
        if (this.currentSection >= 0) {
            // Patch the length placeholder of the previous section
            int start = this.sectionStarts.get(this.currentSection);
            int dataPosition = this.parcel.dataPosition();
            int numberOfBytesWritten = dataPosition - start;
            Parcel parcel = this.parcel;
            parcel.setDataPosition(start);
            // The length counts from the header start. For example, 12 payload bytes give 20 once
            // the two header ints are added.
            parcel.writeInt(numberOfBytesWritten);
            parcel.setDataPosition(dataPosition);
        }

        this.currentSection = name;
        this.sectionStarts.put(name, this.parcel.dataPosition());
        // The 0 is a placeholder that is overwritten when the next beginSection runs.
        this.parcel.writeInt(0);
        this.parcel.writeInt(name);
    }

    public SectionedParcel(Parcel parcel, int startPosition, int endPosition, String prefix, ArrayMap keys, ArrayMap values, ArrayMap names) {
        super(keys, values, names);
        this.parcel = parcel;
        this.startPosition = startPosition;
        this.endPosition = endPosition;
        this.position = startPosition;
        this.prefix = prefix;
    }

    public SectionedParcel(Parcel parcel) {
        // The root spans from the current data position to the parcel's data size, with an empty
        // prefix and fresh empty maps.
        this(parcel, parcel.dataPosition(), parcel.dataSize(), "", new ArrayMap(0), new ArrayMap(0), new ArrayMap(0));
    }
}
