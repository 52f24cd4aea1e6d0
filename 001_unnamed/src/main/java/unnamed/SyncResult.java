package unnamed;

/**
 * How one upload run ended: the files it dropped as expired, why it stopped early (null when it
 * went through every file) and how many files were refused by a firewall.
 */
public final class SyncResult {
    public final int count;
    public final ResultKind kind;
    public final int blocked;

    public SyncResult(int count, ResultKind kind, int blocked) {
        this.count = count;
        this.kind = kind;
        this.blocked = blocked;
    }
}
