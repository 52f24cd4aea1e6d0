/*
 * Is an immutable value type for a file's kind, mode, uid and gid, with equality, hashing and text
 * over all four fields.
 */
package unnamed;

public final class SysfsStat {
    public final FileType kind;
    public final int mode;
    public final int uid;
    public final int gid;

    public SysfsStat(FileType kind, int mode, int uid, int gid) {
        this.kind = kind;
        this.mode = mode;
        this.uid = uid;
        this.gid = gid;
    }

    @Override
    public final boolean equals(Object other) {
        if (this != other) {
            if (other instanceof SysfsStat) {
                SysfsStat stat = (SysfsStat) other;
                // kind is compared by reference and the three ints by value.
                if (this.kind == stat.kind && this.mode == stat.mode && this.uid == stat.uid && this.gid == stat.gid) return true;
            }

            return false;
        } else {
            return true;
        }
    }

    @Override
    public final int hashCode() {
        // Hashing starts from kind's hash times 31, folds in mode and uid through MixUtils.hashInt
        // with 31 passed each time, then adds gid. kind must be non-null here.
        int hashCode = this.kind.hashCode() * 31;
        int withMode = MixUtils.hashInt(this.mode, hashCode, 31);
        int withUid = MixUtils.hashInt(this.uid, withMode, 31);
        return Integer.hashCode(this.gid) + withUid;
    }

    @Override
    public final String toString() {
        return "SysfsStat(kind=" + this.kind + ", mode=" + this.mode + ", uid=" + this.uid + ", gid=" + this.gid + ")";
    }
}
