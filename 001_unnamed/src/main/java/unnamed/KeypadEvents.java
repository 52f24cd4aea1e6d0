package unnamed;

/** Hands each chunk of DTMF samples (short[]) to the radio's voice path. */
public final class KeypadEvents implements Transform {
    public final RadioScreen driver;

    public KeypadEvents(RadioScreen driver) {
        this.driver = driver;
    }

    @Override
    public final Object apply(Object samples) {
        return Boolean.valueOf(this.driver.handleKeys((short[]) samples));
    }
}
