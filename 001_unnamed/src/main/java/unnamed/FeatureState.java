package unnamed;

/**
 * The radio side of the DTMF keypad: start keys the radio for DTMF, events carries the tone
 * samples to it (null where they play out locally), stop releases it.
 */
public final class FeatureState {
    public final RadioScreen driver;
    public final Task liveCheck;
    public final KeypadEvents events;

    public FeatureState(RadioScreen driver, ActivityHandle handle) {
        this.driver = driver;
        this.liveCheck = new ActionTask2(handle, (byte) 11);
        // A radio that takes samples (PCM_INJECTION) gets the tones through handleKeys; on an
        // ACOUSTIC_OVER_PTT one (no events) they play out locally while start keeps it keyed.
        this.events = driver.getQueue() == InjectionMode.PCM_INJECTION ? new KeypadEvents(driver) : null;
    }

    /**
     * Refuses unless the activity is live, unlocked and resumed and the radio's PTT link is up;
     * otherwise starts the DTMF transmission (RadioHost.stop queues "DTMF TX start").
     */
    public final boolean start() {
        if (!((Boolean) this.liveCheck.call()).booleanValue() || !this.driver.isConnected()) {
            return false;
        }
        this.driver.stop();
        return true;
    }

    /** Releases PTT if the radio is still transmitting. */
    public final void stop() {
        this.driver.minimize();
    }
}
