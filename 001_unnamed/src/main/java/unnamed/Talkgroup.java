package unnamed;

/** A talkgroup the session subscribes to, by its network id. */
public final class Talkgroup {
    public final int id;

    public Talkgroup(int id) {
        this.id = id;
    }
}
