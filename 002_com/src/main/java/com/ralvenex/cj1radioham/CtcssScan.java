/*
 * Helpers for scanning CTCSS tones: carrier detection, building probe frames with a tone set, and
 * deciding when a probe counts as matched.
 */
package com.ralvenex.cj1radioham;

final class CtcssScan {
    /** Carrier detect with hysteresis: starts at 48, holds down to 40. */
    static final class Carrier {
        private boolean present;

        boolean update(int wave) {
            // A negative reading leaves the state unchanged. A reading of 45 keeps a present
            // carrier but does not raise an absent one.
            if (wave < 0) return present;
            present = wave >= (present ? 40 : 48);
            return present;
        }
    }

    /** Copies a 19-byte analog frame with CTCSS and the given tone index set. */
    static byte[] probe(byte[] analogFrame, int radioToneIndex) {
        if (analogFrame.length != 19 || radioToneIndex < 1
                || radioToneIndex > unnamed.AnysecuLink.FREQUENCIES.length)
            throw new IllegalArgumentException("Invalid analog CTCSS probe");
        byte[] frame = analogFrame.clone();
        frame[11] = (byte) 1;
        frame[12] = (byte) radioToneIndex;
        frame[17] = (byte) 2;
        return frame;
    }

    /**
     * Matched once the carrier has lasted at least 400 ms since it was first seen; 0 means never
     * seen.
     */
    static boolean matched(long now, long firstCarrierAt) {
        return firstCarrierAt > 0 && now - firstCarrierAt >= 400;
    }

    /**
     * Requires a power of at least 1600 and audio within the last 200 ms.
     */
    static boolean audioMatched(long now, long lastAudioAt, long powerMilli) {
        return powerMilli >= 1_600 && lastAudioAt > 0
                && now - lastAudioAt <= 200;
    }
}
