package unnamed;

/**
 * Source of an int count, adding getCount to CounterBase.
 */
public interface CounterSource extends CounterBase {
    int getCount();
}
