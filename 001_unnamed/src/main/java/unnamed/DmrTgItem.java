/*
 * Immutable talkgroup entry holding a numeric id, a name and a timeslot, with equality, hashing
 * and text form based on all three fields.
 */
package unnamed;

public final class DmrTgItem {

    public final int tgId;
    public final String name;
    public final byte timeslot;

    public DmrTgItem(int tgId, int timeslot, String name) {
        super();
        this.tgId = tgId;
        this.name = name;
        // The int timeslot is narrowed to a byte, keeping only its low 8 bits, so 258 is stored as
        // 2.
        this.timeslot = (byte)timeslot;
    }

    @Override
    public final boolean equals(Object other) {
        if (this != other) {
            if (other instanceof DmrTgItem) {
                DmrTgItem item = (DmrTgItem) other;
                if (this.tgId == item.tgId && this.name.equals(item.name) && this.timeslot == item.timeslot) {
                    return true;
                }
            }
            return false;
        } else {
            return true;
        }
    }

    @Override
    public final int hashCode() {
        // Gives 31 * (name.hashCode() + tgId * 31) plus the timeslot, chaining the fields in
        // order; a null name throws here and in equals.
        int hash = MixUtils.hashString(Integer.hashCode(this.tgId) * 31, 31, this.name);
        return Integer.hashCode(this.timeslot) + hash;
    }

    @Override
    public final String toString() {
        return MixUtils.concatIntString(this.tgId, "DmrTgItem(tgId=", ", name=") + this.name + ", timeslot=" + this.timeslot + ')';
    }
}
