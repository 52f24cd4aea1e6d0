package unnamed;

/**
 * The RF module as the satellite auto-tune checks it: the app's radio driver, asked whether the
 * module is powered and answering.
 */
public final class RfModule {
    public final RadioScreen driver;

    public RfModule(RadioScreen driver) {
        this.driver = driver;
    }

    public final boolean isPoweredOn() {
        return this.driver.isConnected();
    }
}
