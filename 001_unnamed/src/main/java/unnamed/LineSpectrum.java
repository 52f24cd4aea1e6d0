package unnamed;

import java.util.Arrays;

/**
 * Line spectral frequencies (Hz) of the frame encoder: keeps the decoded lines in order and
 * apart, as GeoMath.isWithinLimit checks them (the first four lines lowSpacing apart, the rest
 * highSpacing), so the synthesis filter they give stays stable.
 */
public final class LineSpectrum {
    private LineSpectrum() {
    }

    /** Sorts the lines and moves each one up until it lies far enough above the one below. */
    public static void stabilize(double[] lines, double lowSpacing, double highSpacing) {
        Arrays.sort(lines);
        for (int i = 1; i < lines.length; i++) {
            double spacing = i < 4 ? lowSpacing : highSpacing;
            if (lines[i] - lines[i - 1] < spacing) {
                lines[i] = lines[i - 1] + spacing;
            }
        }
    }
}
