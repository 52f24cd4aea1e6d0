/*
 * Mutable holder for one ListenerMap reference, null until assigned.
 */
package unnamed;

public final class EntryHolder {
    public ListenerMap entries;
}
