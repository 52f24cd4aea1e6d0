/*
 * Turns a given DynamicsProcessing audio effect off with setEnabled(false).
 */
package unnamed;

import android.media.audiofx.DynamicsProcessing;

public abstract class DynamicsProcessingHelper {
    public static void disable(DynamicsProcessing dynamicsProcessing) {
        dynamicsProcessing.setEnabled(false);
    }
}
