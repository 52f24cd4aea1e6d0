package unnamed;

/** The creation extras that hold no value: what a holder is created with when the caller gives none. */
public final class EmptyExtras extends ServiceExtras {
    public static final EmptyExtras INSTANCE = new EmptyExtras();

    private EmptyExtras() {
    }
}
