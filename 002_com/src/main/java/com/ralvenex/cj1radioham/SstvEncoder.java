/*
 * Converts a 320-pixel-wide ARGB image into SSTV audio as 16-bit little-endian PCM at 8000 samples
 * per second. run() emits a header, a parity-checked mode code and every image line through tone()
 * and scan(). These share an ideal clock and a sample count, so durations never drift and the
 * phase stays continuous.
 */
package com.ralvenex.cj1radioham;

import java.io.ByteArrayOutputStream;

public final class SstvEncoder {
    public static final String[] MODES = {"Robot36", "Martin M1", "Scottie S1"};

    private final ByteArrayOutputStream out = new ByteArrayOutputStream(2_000_000);
    private double phase;
    private double time;
    private long emitted;

    public static int height(int mode) { return mode == 0 ? 240 : 256; }
    /**
     * Wrapping the phase modulo 2π keeps the sine continuous across frequency changes; a 0 Hz tone
     * writes silent samples.
     */
    private void sample(double hz) { phase = (phase + 2 * Math.PI * hz / 8000) % (2 * Math.PI); short v = (short) Math.round(hz == 0 ? 0 : 10000 * Math.sin(phase)); out.write(v & 255); out.write((v >> 8) & 255); emitted++; }
    /**
     * The end sample comes from the accumulated ideal time, so fractional lengths such as 0.572 ms
     * (4.576 samples) average out instead of drifting.
     */
    private void tone(double hz, double seconds) { time += seconds; long end = Math.round(time * 8000); while (emitted < end) sample(hz); }
    /**
     * Sample offsets map onto columns 0–319. Components 0–2 are red, green and blue, 3 is luma,
     * and 4 and 5 are chroma averaged over the even/odd row pair; values map 0 to 1500 Hz and 255
     * to 2300 Hz.
     */
    private void scan(int[] pixels, int row, int component, double seconds) { long start = emitted; time += seconds; long end = Math.round(time * 8000), size = end - start; while (emitted < end) { int x = (int) (((emitted - start) * 320) / size); int p = pixels[row * 320 + x]; double c; if (component == 0) c = (p >> 16) & 255; else if (component == 1) c = (p >> 8) & 255; else if (component == 2) c = p & 255; else if (component == 3) c = 0.299 * ((p >> 16) & 255) + 0.587 * ((p >> 8) & 255) + 0.114 * (p & 255); else { int r0 = row & ~1; double red = ((pixels[r0*320+x]>>16&255)+(pixels[(r0+1)*320+x]>>16&255))*.5, green = ((pixels[r0*320+x]>>8&255)+(pixels[(r0+1)*320+x]>>8&255))*.5, blue = ((pixels[r0*320+x]&255)+(pixels[(r0+1)*320+x]&255))*.5; c = component == 4 ? 128 + .5 * red - .418688 * green - .081312 * blue : 128 - .168736 * red - .331264 * green + .5 * blue; } sample(Math.max(0, Math.min(255, c)) * 800 / 255 + 1500); } }
    public static byte[] encode(int[] pixels, int mode) { if (mode < 0 || mode > 2 || pixels.length != height(mode) * 320) throw new IllegalArgumentException("SSTV image dimensions"); return new SstvEncoder().run(pixels, mode); }
    private byte[] run(int[] pixels, int mode) {
        tone(0, .5); tone(1900, .3); tone(1200, .01); tone(1900, .3); tone(1200, .03);
        int code = mode == 0 ? 8 : mode == 1 ? 44 : 60, parity = 0;
        // The seven bits go out least significant first, 1 as 1100 Hz and 0 as 1300 Hz, then an
        // even parity bit; code 8 has one set bit, so parity sends 1100 Hz.
        for (int i = 0; i < 7; i++) { int b = (code >> i) & 1; parity ^= b; tone(b != 0 ? 1100 : 1300, .03); }
        tone(parity != 0 ? 1100 : 1300, .03); tone(1200, .03);
        for (int y = 0; y < height(mode); y++) if (mode == 0) { tone(1200, .009); tone(1500, .003); scan(pixels, y, 3, .088); tone((y&1)==0 ? 1500 : 2300, .0045); tone(1900, .0015); scan(pixels, y, (y&1)==0 ? 4 : 5, .044); }
        else if (mode == 1) { tone(1200, .004862); tone(1500, .000572); scan(pixels, y, 1, .146432); tone(1500, .000572); scan(pixels, y, 2, .146432); tone(1500, .000572); scan(pixels, y, 0, .146432); tone(1500, .000572); }
        else { if (y == 0) tone(1200, .009); tone(1500, .0015); scan(pixels, y, 1, .13824); tone(1500, .0015); scan(pixels, y, 2, .13824); tone(1200, .009); tone(1500, .0015); scan(pixels, y, 0, .13824); }
        tone(1500, .1); tone(0, .5); return out.toByteArray();
    }
}
