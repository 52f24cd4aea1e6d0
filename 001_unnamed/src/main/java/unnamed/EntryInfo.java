/*
 * Per-entry record; expiry defaults to -1, other fields to zero or false.
 */
package unnamed;

public final class EntryInfo {

    public long expiry = -1;
    public boolean flagged;
    public long timestamp;
    public int count;


    public EntryInfo() {
    }
}
