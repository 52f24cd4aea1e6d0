package unnamed;

/** A function of one argument whose result may be ignored, used for commands and callbacks. */
public interface Function extends Transform {
    Object apply(Object value);
}
