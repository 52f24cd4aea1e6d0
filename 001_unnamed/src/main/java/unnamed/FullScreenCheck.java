package unnamed;

/** A source of one value, asked for it each time (the PTT wake check's full-screen answer). */
public interface FullScreenCheck {
    Object get();
}
