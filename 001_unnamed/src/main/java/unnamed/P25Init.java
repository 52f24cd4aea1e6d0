package unnamed;

public abstract class P25Init {

    public static final int MODE_NONE;

    static {
        MODE_NONE = 0;
        // Class initialization also calls toWindowInsets on WindowInsetsCompat.CONSUMED.
        WindowInsetsCompat.CONSUMED.toWindowInsets();
    }

}
