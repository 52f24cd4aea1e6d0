/*
 * Static helpers for the audio input path: turning a platform device type code into an
 * AudioInputDevice, choosing the gain scale for that device, mapping small integer codes to
 * PorterDuff blend modes, and packing transmit statistics into an ordered list of name/value
 * pairs. resolveInputDevice builds on mapInputDevice, and gainFor applies the on/off decision that
 * isGainActive produces. Subclasses supply enable, mute and activity state.
 */
package unnamed;

import android.graphics.PorterDuff;

public abstract class AudioInputUtils {
    public static AudioInputDevice mapInputDevice(Integer deviceType, boolean scoActive) {
        // Unlisted codes give DEVICE; scoActive matters only when the code is null, e.g. (null,
        // true) gives BLUETOOTH_SCO but (99, true) gives DEVICE.
        return deviceType != null && deviceType == 15 ? AudioInputDevice.BUILT_IN_MIC :
               deviceType != null && deviceType == 3 ? AudioInputDevice.WIRED_HEADSET :
               deviceType != null && deviceType == 22 ? AudioInputDevice.USB_HEADSET :
               deviceType != null && deviceType == 11 ? AudioInputDevice.USB_HEADSET :
               deviceType != null && deviceType == 7 ? AudioInputDevice.BLUETOOTH_SCO :
               (deviceType == null && scoActive) ? AudioInputDevice.BLUETOOTH_SCO : AudioInputDevice.DEVICE;
    }

    /**
     * A null code returns the sticky device unchanged, so mapInputDevice's null-with-SCO branch is
     * never reached from here; a null sticky throws even when a code is given.
     */
    public static AudioInputDevice resolveInputDevice(Integer deviceType, boolean scoActive,
                                                      AudioInputDevice sticky) {
        sticky.getClass();
        return deviceType != null ? mapInputDevice(deviceType, scoActive) : sticky;
    }

    public static boolean isGainActive(int effectMask, boolean muted) {
        return muted && effectMask > 0;
    }

    /**
     * Inactive means unity gain 1.0; map and dev are null-checked before that choice, so null
     * arguments throw either way.
     */
    public static float gainFor(boolean active, TaggedHolder2 map, AudioInputDevice dev) {
        map.getClass();
        dev.getClass();
        return active ? map.getScale(dev) : 1.0f;
    }

    /**
     * Any value outside the six listed codes returns fallback as given.
     */
    public static PorterDuff.Mode toPorterMode(int value, PorterDuff.Mode fallback) {
        return value == 3 ? PorterDuff.Mode.SRC_OVER
             : value == 5 ? PorterDuff.Mode.SRC_IN
             : value == 9 ? PorterDuff.Mode.SRC_ATOP
             : value == 14 ? PorterDuff.Mode.MULTIPLY
             : value == 15 ? PorterDuff.Mode.SCREEN
             : value == 16 ? PorterDuff.Mode.ADD : fallback;
    }

    /**
     * Returns exactly 23 pairs in a fixed order, and some values may be null. trim_db and
     * speech_dbov are rounded to one decimal, e.g. 1.26 becomes round(12.6) = 13, then 1.3.
     */
    public static Pair2[] buildTxSummary(String codecStr, String netStr, Integer tg,
            int lastFrames, int activeCount, int sentCount, int encodeFail, int codecErrors,
            long preAgcSum, int preAgcMax, long postAgcSum, int postAgcMax,
            Float agcGain, float micGain, int sampleRate, boolean isSco,
            Integer inputDeviceType, Boolean isSilenced, boolean micDenied,
            float trimDb, Double speechDbov, Integer micOpenMs,
            boolean micAllZero) {
        Pair2[] results = new Pair2[23];
        results[0] = new Pair2("codec", codecStr);
        results[1] = new Pair2("net", netStr);
        results[2] = new Pair2("tg", tg);
        results[3] = new Pair2("frames", lastFrames);
        results[4] = new Pair2("active", activeCount);
        results[5] = new Pair2("sent", sentCount);
        results[6] = new Pair2("encode_failures", encodeFail);
        results[7] = new Pair2("codec_errors", codecErrors);
        // Means divide the long sums by activeCount and truncate, e.g. 1000 over 3 gives 333; with
        // no active frames the mean is null instead of a division by zero.
        results[8] = new Pair2("pre_agc_mean", activeCount > 0 ? (int) (preAgcSum / activeCount) : null);
        results[9] = new Pair2("pre_agc_max", preAgcMax);
        results[10] = new Pair2("post_agc_mean", activeCount > 0 ? (int) (postAgcSum / activeCount) : null);
        results[11] = new Pair2("post_agc_max", postAgcMax);
        results[12] = new Pair2("agc_gain", agcGain);
        results[13] = new Pair2("mic_gain", micGain);
        results[14] = new Pair2("rate", sampleRate);
        results[15] = new Pair2("sco", isSco);
        results[16] = new Pair2("input_device_type", inputDeviceType);
        results[17] = new Pair2("silenced", isSilenced);
        results[18] = new Pair2("mic_denied", micDenied);
        results[19] = new Pair2("trim_db", Math.round(trimDb * 10.0) / 10.0);
        results[20] = new Pair2("speech_dbov", speechDbov != null ? Math.round(speechDbov * 10.0) / 10.0 : null);
        results[21] = new Pair2("mic_open_ms", micOpenMs);
        results[22] = new Pair2("mic_all_zero", micAllZero);
        return results;
    }

    public abstract void setEnabled(boolean enabled);

    public abstract void setMuted(boolean muted);

    public abstract boolean isActive();
}
