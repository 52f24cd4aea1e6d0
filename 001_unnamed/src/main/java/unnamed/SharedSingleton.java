package unnamed;

/**
 * The one shared helper of the flat-buffer tables (BaseMapIterator), made by the first table
 * created; kind says which helper it is.
 */
public final class SharedSingleton {
    public static SharedSingleton instance;
    public final byte kind;

    public SharedSingleton(byte kind) {
        this.kind = kind;
    }
}
