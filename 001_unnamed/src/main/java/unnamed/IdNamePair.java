package unnamed;

/** An id with its name, e.g. the last private-call contact (radio id and callsign). */
public final class IdNamePair {
    public final Object id;
    public final Object name;

    public IdNamePair(Object id, Object name) {
        this.id = id;
        this.name = name;
    }
}
