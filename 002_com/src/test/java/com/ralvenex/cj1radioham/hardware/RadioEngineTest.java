/*
 * Checks that a RadioEngine over the app's files directory claims the radio for itself. While one
 * engine is open, building a second fails with an IOException. Once try-with-resources closes the
 * first, a new engine can be built and closed.
 */
package com.ralvenex.cj1radioham.hardware;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import java.io.File;
import java.io.IOException;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class RadioEngineTest {
    /**
     * Every callback is ignored and transmitChirp returns 0, since only construction and close are
     * tested.
     */
    private static final class Recorder implements RadioEngine.Listener {
        @Override public void state(String value) { }
        @Override public void receiving(boolean active, boolean digital) { }
        @Override public void smsEvent(int value) { }
        @Override public void log(String value) { }
        @Override public void caller(RadioProtocol.CallerData value) { }
        @Override public void callAlert(int id) { }
        @Override public void callAlertTxEnded() { }
        @Override public int transmitChirp() { return 0; }
    }

    @Test
    public void secondEngineIsRefusedWhileTheFirstOwnsTheRadio() throws Exception {
        File appData = RuntimeEnvironment.getApplication().getFilesDir();
        try (RadioEngine owner = new RadioEngine(appData, new Recorder())) {
            IOException refused = assertThrows(IOException.class, () -> new RadioEngine(appData, new Recorder()));
            assertEquals("Radio ownership unavailable", refused.getMessage());
        }
        // This succeeds only because closing the owner released the radio.
        new RadioEngine(appData, new Recorder()).close();
    }
}
