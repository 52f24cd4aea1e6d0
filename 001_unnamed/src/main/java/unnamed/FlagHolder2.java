/*
 * A mutable box around one boolean, which stays false until a caller sets it.
 */
package unnamed;

public final class FlagHolder2 {
    public boolean flag;
}
