package unnamed;

/** What the name/value entry dialog holds: the entry's id (null for a new one), its name and value. */
public final class EntryFormState {
    public final String id;
    public String name;
    public String value;

    public EntryFormState(String id, String name, String value) {
        this.id = id;
        this.name = name;
        this.value = value;
    }
}
