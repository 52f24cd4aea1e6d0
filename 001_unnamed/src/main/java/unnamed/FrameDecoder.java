package unnamed;

import java.util.Arrays;

/**
 * Turns each incoming frame into PCM in one of three ways: render the decoded frame, replay the
 * last good frame, or render the fallback output.
 */
public final class FrameDecoder implements AudioCallback {

    public final SynthesisState state = new SynthesisState(false);
    public final NetworkSync engine = new NetworkSync((byte) 4);
    public final int[] bitBuffer = new int[59];
    // Smoothed running level, updated from each encoded frame's size argument
    public float level = 0f;
    // Consecutive frames that were not decoded. Reset on a decoded frame.
    public int streak = 0;

    /**
     * Clears the synthesis state, the engine buffers, the scratch bits, the level and the loss
     * streak, so the next frame starts as if it were the first.
     */
    @Override
    public void stop() {
        state.reset();
        engine.reset();
        Arrays.fill(bitBuffer, 0, bitBuffer.length, 0);  // clear scratch bit buffer
        level = 0f;                               // reset level
        streak = 0;
    }

    @Override
    public void onPcm(short[] pcm, Counters counters) {
        // getClass() throws NullPointerException here, so a null counters fails before any state
        // changes.
        counters.getClass();
        state.begin();
        int mode = processBlock(false, false, 0, 0, pcm);
        counters.primary = 5;
        counters.secondary = mode;
        counters.tertiary = 0;
    }

    @Override
    public void onEncodedFrame(byte[] data, int frameCount, int frameSettings, int crcSum, short[] pcm, Counters counters) {
        counters.getClass();
        Frame current = state.currentFrame;
        state.begin();
        int[] dtmfSettings = BandTable.firstIndex;
        // Six bits shifted left by two, with bits 85 and 86 as the two low bits.
        int cid = AppLocator.readBits(0, data, 6) << 2 | AppLocator.readBits(85, data, 1) << 1 | AppLocator.readBits(86, data, 1);
        // Exponential smoothing: level 0 and frameSettings 100 give 0.0365.
        level = 0.95f * level + 0.000365f * frameSettings;
        boolean fcsOk = false;
        boolean plc = false;
        // A decode is tried for the first two frames, or when frameSettings is below 40*level+10.
        // Level 0.05 gives a limit of 12.
        if (frameCount < 2 || frameSettings < 40f * level + 10f) {
            if (cid <= 207) {
                // Unpack the 88 MSB-first bits of data[] into bitBuffer words via the bit table, then decode.
                short[] bitTable = CodecBitTable.TABLE;
                // Worked values: cid 0 gives used 10, activeWords 9 and s 0. cid 207 gives used
                // 61, activeWords 56, ipts 47 and s 4136. So ipts is never negative for cid
                // 0..207.
                int used = (cid * 2 + 81) / 8;
                int activeWords = used * 9254 / 10000;
                int ipts = activeWords - 9;
                int s = ipts * 88;
                // Clears at most 56+3 = 59 words, the length of bitBuffer, which is why cid is
                // capped at 207.
                Arrays.fill(bitBuffer, 0, activeWords + 3, 0);
                for (int i = 0; i < 88; i++) {
                    int code = bitTable[s + i];
                    int idx = code >>> 4;
                    // Bit i comes MSB-first from byte i/8, so data needs at least 11 bytes.
                    int bit = (data[i >>> 3] >>> (7 - (i & 7))) & 1;
                    // The high bits of a table entry select the word, and the low 4 bits select
                    // the bit (0..15) within it.
                    bitBuffer[idx] |= bit << (code & 0x0F);
                }
                engine.decodeFrame(bitBuffer, state.savedFrame, current);
                // Only a frame with finite values and a size in 9..56 counts as decoded.
                fcsOk = finiteFrame(current);
            } else if (cid >= 216 && cid <= 219) {
                plc = true;
            }
        }
        int result = processBlock(fcsOk, plc, frameSettings, crcSum, pcm);
        counters.primary = (fcsOk) ? 0 : 4;
        counters.secondary = result;
        counters.tertiary = state.counter;
    }

    /**
     * Returns 2 for fallback, 0 for decoded and 1 for a replay. The fallback test comes first, so
     * a high level discards even a good frame.
     */
    public int processBlock(boolean fcsOk, boolean plc, int pSec, int cSec, short[] pcm) {
        Frame saved = state.savedFrame;
        Frame current = state.currentFrame;
        // Count consecutive frames that were not decoded
        if (fcsOk) streak = 0;
        else if (streak < Integer.MAX_VALUE) streak++;
        final float ENERGY_FLOOR = 0.0875f;
        boolean silent = level > ENERGY_FLOOR || plc || streak >= 4;
        int result;
        if (silent) {
            // High level, a 216..219 code or four or more lost frames: render the fallback output.
            state.writeOutput(pcm);
            result = 2;
        } else if (fcsOk) {
            // Decoded frame: apply the level, then render it.
            state.fill(level, pSec, cSec);
            state.swapFrames();
            state.renderPcm(pcm);
            result = 0;
        } else {
            // Short loss: render the last good frame again.
            current.copyFrom(saved);
            state.swapFrames();
            state.renderPcm(pcm);
            result = 1;
        }
        saved.copyFrom(current);
        return result;
    }

    // True if the offset and every magnitude and amplitude are finite and the size lies in 9..56.
    private static boolean finiteFrame(Frame frame) {
        // The negated <= comparison also rejects NaN, because any comparison with NaN is false.
        if (!(Math.abs(frame.offset) <= Float.MAX_VALUE)) return false;
        int sz = frame.size;
        if (sz < 9 || sz > 56) return false;
        // Reads indices 1..size, so both arrays need at least size+1 (up to 57) entries.
        for (int i = 1; i <= frame.size; i++) {
            if (!(Math.abs(frame.magnitudes[i]) <= Float.MAX_VALUE)) return false;
            if (!(Math.abs(frame.amplitudes[i]) <= Float.MAX_VALUE)) return false;
        }
        return true;
    }
}
