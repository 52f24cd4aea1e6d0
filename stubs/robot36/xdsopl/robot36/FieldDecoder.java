package xdsopl.robot36;

/**
 * Stand-in for the Robot36 SSTV decoder library (package xdsopl.robot36) that SstvSession
 * decodes with; no registry serves it. Written from its caller, with the members it calls.
 *
 * SSTV receiver for 8 kHz audio: finds the VIS header, then turns the Robot36, Martin M1 or
 * Scottie S1 scan lines that follow into ARGB pixels, 320 wide. Each line is re-timed on its sync
 * pulse. One instance per listening session; feed it audio in order with process().
 */
public final class FieldDecoder {
    private static final double RATE = 8000;
    /** Low-pass taps for the 1900 Hz complex mixer; the group delay is DELAY samples. */
    private static final double[] TAPS = new double[11];
    private static final int DELAY = 5;

    static {
        double sum = 0;
        for (int i = 0; i < TAPS.length; i++) {
            double t = i - DELAY, cut = 1200 / RATE;
            double sinc = t == 0 ? 2 * cut : Math.sin(2 * Math.PI * cut * t) / (Math.PI * t);
            TAPS[i] = sinc * (0.54 - 0.46 * Math.cos(2 * Math.PI * i / (TAPS.length - 1)));
            sum += TAPS[i];
        }
        for (int i = 0; i < TAPS.length; i++) TAPS[i] /= sum;
    }

    private final double[] inI = new double[TAPS.length], inQ = new double[TAPS.length];
    private long count;
    private double lastI = 1, lastQ;
    /** Frequency per sample; freq[i] belongs to absolute sample base + i. sum[i] adds freq[0..i). */
    private float[] freq = new float[1 << 16];
    private double[] sum = new double[(1 << 16) + 1];
    private int size;
    private long base;

    private int mode = -1, width = 320, height = 240, lines;
    private boolean active;
    private int[] pixels = new int[320 * 240];
    private final int[][] row = new int[3][320];
    private final int[] luma = new int[320], chroma = new int[320], red = new int[320];
    private long lineStart, searchFrom;
    private int nextLine;

    public int lines() { return lines; }
    public int height() { return height; }
    public int width() { return width; }
    public int[] pixels() { return pixels; }
    public String mode() { return mode == 0 ? "Robot36" : mode == 1 ? "Martin M1" : mode == 2 ? "Scottie S1" : "SSTV"; }

    /** Feeds samples scaled to -1..1. Returns true when new image lines were decoded. */
    public boolean process(float[] audio) {
        for (float sample : audio) demodulate(sample);
        long end = base + size;
        long vis = findVis(end);
        if (vis >= 0) start(vis);
        boolean fresh = false;
        while (active && nextLine < height) {
            long line = lineLength(), expected = lineStart;
            if (expected + line + DELAY > end) break;
            long found = sync(expected);
            decodeLine(found);
            lineStart = found + line;
            nextLine++;
            fresh |= publish();
        }
        if (nextLine >= height) active = false;
        trim(active ? lineStart - 400 : end - 6000);
        return fresh;
    }

    /** Mixes down by 1900 Hz, low-pass filters and takes the phase step as frequency. */
    private void demodulate(float sample) {
        double angle = 2 * Math.PI * 1900 * (count % 80) / RATE;
        System.arraycopy(inI, 1, inI, 0, inI.length - 1);
        System.arraycopy(inQ, 1, inQ, 0, inQ.length - 1);
        inI[inI.length - 1] = sample * Math.cos(angle);
        inQ[inQ.length - 1] = -sample * Math.sin(angle);
        double i = 0, q = 0;
        for (int k = 0; k < TAPS.length; k++) { i += TAPS[k] * inI[k]; q += TAPS[k] * inQ[k]; }
        double step = Math.atan2(q * lastI - i * lastQ, i * lastI + q * lastQ);
        lastI = i; lastQ = q;
        count++;
        // The filter delays by DELAY samples, so this frequency belongs to sample count - DELAY.
        if (count <= DELAY) return;
        if (size == 0) base = count - 1 - DELAY;
        if (size == freq.length) {
            freq = java.util.Arrays.copyOf(freq, size * 2);
            sum = java.util.Arrays.copyOf(sum, size * 2 + 1);
        }
        freq[size] = (float) (1900 + step * RATE / (2 * Math.PI));
        sum[size + 1] = sum[size] + freq[size];
        size++;
    }

    /** Mean frequency over the absolute samples [from, to). */
    private double mean(long from, long to) {
        int a = (int) Math.max(0, Math.min(size, from - base)), b = (int) Math.max(a + 1, Math.min(size, to - base));
        if (b > size) return 0;
        return (sum[b] - sum[a]) / (b - a);
    }

    /**
     * The VIS header: 300 ms of 1900 Hz, then ten 30 ms bits (start 1200 Hz, seven data bits LSB
     * first with 1100 Hz for 1 and 1300 Hz for 0, even parity, stop 1200 Hz). Returns the end of
     * the stop bit, or -1.
     */
    private long findVis(long end) {
        int bit = 240;
        for (long s = Math.max(base + 2400, searchFrom); s + 10 * bit <= end; s++) {
            searchFrom = s + 1;
            if (Math.abs(mean(s - 2000, s - 80) - 1900) > 60) continue;
            if (Math.abs(mean(s + 40, s + 200) - 1200) > 60) continue;
            if (Math.abs(mean(s + 9 * bit + 40, s + 9 * bit + 200) - 1200) > 60) continue;
            int code = 0, parity = 0; boolean clear = true;
            for (int b = 0; b < 8 && clear; b++) {
                double f = mean(s + (b + 1) * bit + 40, s + (b + 1) * bit + 200);
                clear = Math.abs(f - 1100) < 60 || Math.abs(f - 1300) < 60;
                int one = f < 1200 ? 1 : 0;
                parity ^= one;
                if (b < 7) code |= one << b;
            }
            if (!clear || parity != 0 || (code != 8 && code != 44 && code != 60)) continue;
            // The start bit begins where the leader falls below 1550 Hz.
            long edge = s - 60;
            while (edge < s + 60 && mean(edge, edge + 1) > 1550) edge++;
            mode = code == 8 ? 0 : code == 44 ? 1 : 2;
            searchFrom = edge + 10 * bit;
            return edge + 10 * bit;
        }
        return -1;
    }

    private void start(long visEnd) {
        height = mode == 0 ? 240 : 256;
        pixels = new int[width * height];
        lines = 0;
        nextLine = 0;
        active = true;
        // Scottie S1 opens with one extra 9 ms sync pulse before the first line.
        lineStart = visEnd + (mode == 2 ? 72 : 0);
    }

    private long lineLength() { return Math.round((mode == 0 ? .150 : mode == 1 ? .446446 : .42822) * RATE); }

    /** Moves the expected line start onto the sync pulse found within 3 ms of it. */
    private long sync(long expected) {
        double offset = mode == 2 ? .27948 : 0, length = mode == 0 ? .009 : mode == 1 ? .004862 : .009;
        long at = expected + Math.round(offset * RATE), span = Math.round(length * RATE), best = at;
        double bestLow = -1;
        for (long p = at - 24; p <= at + 24; p++) {
            double low = 0;
            for (long k = p; k < p + span; k++) if (mean(k, k + 1) < 1350) low++;
            if (low > bestLow || low == bestLow && Math.abs(p - at) < Math.abs(best - at)) { bestLow = low; best = p; }
        }
        return expected + best - at;
    }

    /** Reads 320 values from a scan of the given length (seconds) starting at offset seconds. */
    private void scan(long start, double offset, double seconds, int[] out) {
        double from = start + offset * RATE, span = seconds * RATE;
        for (int x = 0; x < 320; x++) {
            long a = Math.round(from + x * span / 320), b = Math.max(a + 1, Math.round(from + (x + 1) * span / 320));
            out[x] = (int) Math.max(0, Math.min(255, Math.round((mean(a, b) - 1500) * 255 / 800)));
        }
    }

    private void decodeLine(long start) {
        int y = nextLine;
        if (mode == 0) {
            // Even lines carry luma and R-Y, odd lines luma and B-Y; a pair is drawn together.
            scan(start, .012, .088, (y & 1) == 0 ? row[0] : luma);
            scan(start, .106, .044, (y & 1) == 0 ? row[1] : chroma);
            if ((y & 1) == 0) return;
            for (int x = 0; x < 320; x++) {
                double cr = row[1][x] - 128, cb = chroma[x] - 128;
                pixels[(y - 1) * 320 + x] = rgb(row[0][x], cr, cb);
                pixels[y * 320 + x] = rgb(luma[x], cr, cb);
            }
        } else {
            double scanLength = mode == 1 ? .146432 : .13824;
            double[] at = mode == 1 ? new double[]{.005434, .152438, .299442} : new double[]{.0015, .14124, .28998};
            scan(start, at[0], scanLength, row[1]);
            scan(start, at[1], scanLength, row[2]);
            scan(start, at[2], scanLength, red);
            for (int x = 0; x < 320; x++) pixels[y * 320 + x] = 0xff000000 | red[x] << 16 | row[1][x] << 8 | row[2][x];
        }
    }

    private static int rgb(double y, double cr, double cb) {
        int r = clamp(y + 1.402 * cr), g = clamp(y - .344136 * cb - .714136 * cr), b = clamp(y + 1.772 * cb);
        return 0xff000000 | r << 16 | g << 8 | b;
    }

    private static int clamp(double v) { return (int) Math.max(0, Math.min(255, Math.round(v))); }

    /** Robot36 lines become visible in pairs. */
    private boolean publish() {
        int done = mode == 0 ? nextLine & ~1 : nextLine;
        if (done == lines) return false;
        lines = done;
        return true;
    }

    /** Drops samples before the absolute index keep, once that frees half the buffer. */
    private void trim(long keep) {
        int cut = (int) Math.min(size, Math.max(0, keep - base));
        if (cut < freq.length / 2) return;
        System.arraycopy(freq, cut, freq, 0, size - cut);
        double offset = sum[cut];
        for (int i = 0; i <= size - cut; i++) sum[i] = sum[i + cut] - offset;
        size -= cut;
        base += cut;
    }
}
