package unnamed;

/** Change payloads the list diff callbacks hand to a partial rebind. */
public abstract class EntryPayloads {
    /** A row of a sectioned list changed in content only: rebind it in place. */
    public static final Object HEADER_MARKER = new Object();
}
