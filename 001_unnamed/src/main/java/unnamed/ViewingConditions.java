/*
 * Stores ten float viewing-condition parameters and builds one DEFAULT instance at class load. The
 * static block transforms a fixed white point with a 3x3 matrix, derives a clamped degree of
 * adaptation, per-channel discount factors, a luminance adaptation factor and a background ratio,
 * then compresses the adapted white into an achromatic response. The constructor stores its
 * arguments unchecked and keeps the given rgbFactors array itself.
 */
package unnamed;

public final class ViewingConditions {
    public static final ViewingConditions DEFAULT;
    public final float adaptingLuminance;
    public final float achromaticResponse;
    public final float backgroundInduction;
    public final float chromaticInduction;
    public final float surround;
    public final float chromaticFactor;
    public final float[] rgbFactors;
    public final float luminanceFactor;
    public final float luminanceRoot;
    public final float backgroundRatio;

    static {
        float[] whitePoint = RadioHelpers.whitePointD65;
        float adaptingLuminance = (float) ((RadioHelpers.lightnessCutoff() * 63.66197723675813) / 100.0);
        float[][] M = RadioHelpers.srgbToLmsMatrix;
        float Rw = (whitePoint[0] * M[0][0]) + (whitePoint[1] * M[0][1]) + (whitePoint[2] * M[0][2]);
        float Gw = (whitePoint[0] * M[1][0]) + (whitePoint[1] * M[1][1]) + (whitePoint[2] * M[1][2]);
        float Bw = (whitePoint[0] * M[2][0]) + (whitePoint[1] * M[2][1]) + (whitePoint[2] * M[2][2]);
        float surround = 0.69f;
        float chromaticFactor = 1.0f;
        // Clamped to [0, 1] so the per-channel blend below stays between no discounting and full
        // discounting.
        float rgbDFactor = (1.0f - ((float) Math.exp((-adaptingLuminance - 42.0f) / 92.0f)) * 0.2777778f) * 1.0f;
        if (rgbDFactor > 1.0f) {
            rgbDFactor = 1.0f;
        } else if (rgbDFactor < 0.0f) {
            rgbDFactor = 0.0f;
        }
        float rgbDFactor2 = rgbDFactor;
        // Each channel factor is D*100/white + 1 - D. With D = 1 it is 100/Rw; with D = 0 it is 1.
        float rgbDRed = ((100.0f / Rw) * rgbDFactor2) + 1.0f + (-rgbDFactor2);
        float rgbDGreen = ((100.0f / Gw) * rgbDFactor2) + 1.0f + (-rgbDFactor2);
        float rgbDBlue = ((100.0f / Bw) * rgbDFactor2) + 1.0f + (-rgbDFactor2);
        float[] rgbFactors = {rgbDRed, rgbDGreen, rgbDBlue};
        // k = 1/(5*La + 1); the luminance factor blends k^4*La with 0.1*(1-k^4)^2 times the cube
        // root of 5*La.
        float k = 1.0f / ((5.0f * adaptingLuminance) + 1.0f);
        float k4 = k * k * k * k;
        float k4F = 1.0f - k4;
        float luminanceFactor = 0.1f * k4F * k4F * ((float) Math.cbrt(adaptingLuminance * 5.0d)) + k4 * adaptingLuminance;
        float backgroundRatio = RadioHelpers.lightnessCutoff() / whitePoint[1];
        float backgroundFactor = ((float) Math.sqrt(backgroundRatio)) + 1.48f;
        // The induction value is passed for both induction arguments of the constructor.
        float backgroundInduction = 0.725f / ((float) Math.pow(backgroundRatio, 0.2d));
        float rgbDRed2 = (float) Math.pow(rgbFactors[0] * luminanceFactor * Rw / 100.0d, 0.42d);
        float rgbDGreen2 = (float) Math.pow(rgbFactors[1] * luminanceFactor * Gw / 100.0d, 0.42d);
        float rgbDBlue2 = (float) Math.pow(rgbFactors[2] * luminanceFactor * Bw / 100.0d, 0.42d);
        // Each adapted channel x is compressed as 400*y/(y + 27.13), where y is x to the power
        // 0.42.
        float[] rgbFactors4 = {(rgbDRed2 * 400.0f) / (rgbDRed2 + 27.13f), (rgbDGreen2 * 400.0f) / (rgbDGreen2 + 27.13f), (400.0f * rgbDBlue2) / (rgbDBlue2 + 27.13f)};
        // Weights the compressed channels 2, 1 and 0.05 and multiplies by the induction factor.
        float achromaticResponse = (rgbFactors4[2] * 0.05f + (rgbFactors4[0] * 2.0f + rgbFactors4[1])) * backgroundInduction;
        // Arguments go in constructor order; the second-to-last is the fourth root of the
        // luminance factor and the last is sqrt(background ratio) + 1.48.
        DEFAULT = new ViewingConditions(backgroundRatio, achromaticResponse, backgroundInduction, backgroundInduction, surround, chromaticFactor, rgbFactors, luminanceFactor, (float) Math.pow(luminanceFactor, 0.25d), backgroundFactor);
    }

    public ViewingConditions(float adaptingLuminance, float achromaticResponse, float backgroundInduction, float chromaticInduction, float surround, float chromaticFactor, float[] rgbFactors, float luminanceFactor, float luminanceRoot, float backgroundRatio) {
        this.adaptingLuminance = adaptingLuminance;
        this.achromaticResponse = achromaticResponse;
        this.backgroundInduction = backgroundInduction;
        this.chromaticInduction = chromaticInduction;
        this.surround = surround;
        this.chromaticFactor = chromaticFactor;
        this.rgbFactors = rgbFactors;
        this.luminanceFactor = luminanceFactor;
        this.luminanceRoot = luminanceRoot;
        this.backgroundRatio = backgroundRatio;
    }
}
