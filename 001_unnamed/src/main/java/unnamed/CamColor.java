/*
 * Converts colors between packed ARGB and the CAM16 appearance model, storing hue, chroma and
 * lightness J together with CAM16-UCS coordinates. fromArgb runs the forward model under the
 * default viewing conditions. fromJch builds an instance directly from J, C and h. to_argb inverts
 * the model under caller-supplied viewing conditions, back through XYZ to ARGB. fromArgb and
 * fromJch derive the UCS coordinates with the same formulas, so instances from either path can be
 * compared directly.
 */
package unnamed;

import android.graphics.Color;

// CAM16 appearance values of a color, with the CAM16-UCS J*, a*, b* derived from them.
public final class CamColor {
    // Cam16 hue in degrees
    public final float hue;
    // Cam16 Chroma
    public final float chroma;
    // Cam16 J
    public final float lightness;
    // Cam16-UCS J*
    public final float lightness_star;
    // Cam16-UCS a*
    public final float a_star;
    // Cam16-UCS b*
    public final float b_star;

    public CamColor(float hue, float chroma, float lightness, float lightness_star, float a_star, float b_star) {
        this.hue = hue;
        this.chroma = chroma;
        this.lightness = lightness;
        this.lightness_star = lightness_star;
        this.a_star = a_star;
        this.b_star = b_star;
    }

    public static CamColor fromArgb(int argb) {
        ViewingConditions vc = ViewingConditions.DEFAULT;

        float r = RadioHelpers.channelToLinear(Color.red(argb));
        float g = RadioHelpers.channelToLinear(Color.green(argb));
        float b = RadioHelpers.channelToLinear(Color.blue(argb));
        // srgb -> xyz
        float[][] toXyz = RadioHelpers.srgbToXyzMatrix;
        float x = toXyz[0][0] * r + toXyz[0][1] * g + toXyz[0][2] * b;
        float y = toXyz[1][0] * r + toXyz[1][1] * g + toXyz[1][2] * b;
        float z = toXyz[2][0] * r + toXyz[2][1] * g + toXyz[2][2] * b;
        // xyz -> cam16
        float[][] toLms = RadioHelpers.srgbToLmsMatrix;
        float rC = toLms[0][0] * x + toLms[0][1] * y + toLms[0][2] * z;
        float gC = toLms[1][0] * x + toLms[1][1] * y + toLms[1][2] * z;
        float bC = toLms[2][0] * x + toLms[2][1] * y + toLms[2][2] * z;
        // Scales each cone response by the viewing conditions' per-channel factors, then
        // compresses it with the response 400·x^0.42/(x^0.42 + 27.13), taken on the magnitude so
        // that negative responses keep their sign.
        float rD = vc.rgbFactors[0] * rC;
        float gD = vc.rgbFactors[1] * gC;
        float bD = vc.rgbFactors[2] * bC;
        float rAF = (float) Math.pow(Math.abs(rD) * vc.luminanceFactor / 100.0, 0.42);
        float gAF = (float) Math.pow(Math.abs(gD) * vc.luminanceFactor / 100.0, 0.42);
        float bAF = (float) Math.pow(Math.abs(bD) * vc.luminanceFactor / 100.0, 0.42);
        float rA = Math.signum(rD) * 400.0F * rAF / (rAF + 27.13F);
        float gA = Math.signum(gD) * 400.0F * gAF / (gAF + 27.13F);
        float bA = Math.signum(bD) * 400.0F * bAF / (bAF + 27.13F);
        float a = (float) (11.0 * rA + -12.0 * gA + bA) / 11.0F;
        float b2 = (float) (rA + gA - 2.0 * bA) / 9.0F;
        float u = (20.0F * rA + 20.0F * gA + 21.0F * bA) / 20.0F;
        float p2 = (40.0F * rA + 20.0F * gA + bA) / 20.0F;
        float atanDegrees = (float) Math.atan2(b2, a) * 180.0F / 3.1415927F;
        // Wraps the atan2 result into [0, 360); for example, -30 degrees becomes 330.
        float hueP = atanDegrees < 0.0F ? atanDegrees + 360.0F : atanDegrees >= 360.0F ? atanDegrees - 360.0F : atanDegrees;
        float hue2 = 3.1415927F * hueP / 180.0F;
        // J comes from the achromatic signal p2·backgroundInduction divided by the white's
        // achromaticResponse, raised to backgroundRatio·surround and scaled by 100.
        float j = (float) Math.pow(p2 * vc.backgroundInduction / vc.achromaticResponse, vc.backgroundRatio * vc.surround) * 100.0F;
        Math.sqrt(j / 100.0F);
        float achromaticPlus4 = vc.achromaticResponse + 4.0F;
        float huePrime = hueP < 20.14 ? 360.0F + hueP : hueP;
        // The eccentricity factor 0.25·(cos(h + 2) + 3.8), with h in radians, ranges from 0.7 to
        // 1.2 and weights chroma by hue.
        float eHue = (float) (Math.cos(huePrime * 3.141592653589793 / 180.0 + 2.0) + 3.8) * 0.25F;
        float p1 = eHue * 3846.1538F * vc.chromaticFactor * vc.chromaticInduction;
        float t = p1 * (float) Math.sqrt(b2 * b2 + a * a) / (u + 0.305F);
        float alpha = (float) Math.pow(1.64 - Math.pow(0.29, vc.adaptingLuminance), 0.73) * (float) Math.pow(t, 0.9);
        // Chroma C scales alpha by the square root of J/100, so J = 0 gives zero chroma.
        float cSquiggle = alpha * (float) Math.sqrt(j / 100.0);
        Math.sqrt(alpha * vc.surround / achromaticPlus4);
        // This is the UCS-compressed colorfulness ln(1 + 0.0228·luminanceRoot·C)/0.0228, since
        // 43.85965 is 1/0.0228.
        float m = (float) Math.log(vc.luminanceRoot * cSquiggle * 0.0228F + 1.0F) * 43.85965F;

        // UCS lightness compresses J; for example, J = 50 gives 85/1.35 ≈ 62.96.
        float l_star = 1.7F * j / (0.007F * j + 1.0F);
        float a_star = m * (float) Math.cos(hue2);
        float b_star = m * (float) Math.sin(hue2);
        return new CamColor(hueP, cSquiggle, j, l_star, a_star, b_star);
    }

    /**
     * Builds an instance straight from J, chroma and hue in degrees without any color conversion,
     * deriving J*, a* and b* exactly as fromArgb does.
     */
    public static CamColor fromJch(float lightness, float chroma, float h) {
        ViewingConditions vc = ViewingConditions.DEFAULT;
        double jRatio = lightness / 100.0;
        Math.sqrt(jRatio);
        float achromaticPlus4 = vc.achromaticResponse + 4.0F;
        float mFactor = vc.luminanceRoot * chroma;
        Math.sqrt(chroma / (float) Math.sqrt(jRatio) * vc.surround / achromaticPlus4);
        float m = (float) Math.log(mFactor * 0.0228 + 1.0) * 43.85965F;
        double hue = 3.1415927F * h / 180.0F;
        float a_star = m * (float) Math.cos(hue);
        float b_star = m * (float) Math.sin(hue);
        float l_star = 1.7F * lightness / (0.007F * lightness + 1.0F);
        return new CamColor(h, chroma, lightness, l_star, a_star, b_star);
    }

    public final int to_argb(ViewingConditions vc) {
        float chroma = this.chroma;
        float lightness = this.lightness;
        float alpha;
        // Guards the divide: zero chroma or zero J gives alpha 0 instead of dividing by sqrt(0).
        if (chroma != 0.0 && lightness != 0.0) {
            alpha = chroma / (float) Math.sqrt(lightness / 100.0);
        } else {
            alpha = 0.0F;
        }
        // Inverts the forward alpha formula; 1.1111 is 1/0.9, which undoes the t^0.9 exponent.
        float tVar = (float) Math.pow(
                alpha / Math.pow(1.64 - Math.pow(0.29, vc.adaptingLuminance), 0.73),
                1.1111111111111112
        );
        double hueRad = hue * 3.1415927F / 180.0F;
        float eHue = (float) (Math.cos(2.0 + hueRad) + 3.8) * 0.25F;
        // Recovers the achromatic signal from J by inverting the forward power with exponent
        // 1/(surround·backgroundRatio).
        float acExp = vc.achromaticResponse * (float) Math.pow(lightness / 100.0, 1.0 / vc.surround / vc.backgroundRatio);
        float p1 = eHue * 3846.1538F * vc.chromaticFactor * vc.chromaticInduction;
        float p2 = acExp / vc.backgroundInduction;
        float hSin = (float) Math.sin(hueRad);
        float hCos = (float) Math.cos(hueRad);
        // Solves the forward chroma equations for the opponent magnitude gamma; a and b then
        // follow along the hue direction.
        float gamma = 23.0F * (p2 + 0.305F) * tVar / (23.0F * p1 + 11.0F * tVar * hCos + 108.0F * tVar * hSin);

        float a = gamma * hCos;
        float b = gamma * hSin;
        // Turns p2, a and b back into adapted cone responses using the matrix with denominator
        // 1403.
        float rA = (460.0F * p2 + 451.0F * a + 288.0F * b) / 1403.0F;
        float gA = (460.0F * p2 - 891.0F * a - 261.0F * b) / 1403.0F;
        float bA = (460.0F * p2 - 220.0F * a - 6300.0F * b) / 1403.0F;
        // Undoes the response compression: the ratio |x|·27.13/(400 − |x|) is clamped at 0, which
        // catches magnitudes above 400, then raised to 1/0.42 ≈ 2.381 and given the sign of x
        // again.
        float rCBase = (float) Math.max(0.0, Math.abs(rA) * 27.13 / (400.0 - Math.abs(rA)));
        float rC = Math.signum(rA) * (100.0F / vc.luminanceFactor) * (float) Math.pow(rCBase, 2.380952380952381);
        float gCBase = (float) Math.max(0.0, Math.abs(gA) * 27.13 / (400.0 - Math.abs(gA)));
        float gC = Math.signum(gA) * (100.0F / vc.luminanceFactor) * (float) Math.pow(gCBase, 2.380952380952381);
        float bCBase = (float) Math.max(0.0, Math.abs(bA) * 27.13 / (400.0 - Math.abs(bA)));
        float bC = Math.signum(bA) * (100.0F / vc.luminanceFactor) * (float) Math.pow(bCBase, 2.380952380952381);
        // Divides out the per-channel adaptation factors before the matrix back to x, y and z for
        // ColorUtils.xyzToColor.
        float rF = rC / vc.rgbFactors[0];
        float gF = gC / vc.rgbFactors[1];
        float bF = bC / vc.rgbFactors[2];

        float x = RadioHelpers.lmsToSrgbMatrix[0][0] * rF + RadioHelpers.lmsToSrgbMatrix[0][1] * gF +
            RadioHelpers.lmsToSrgbMatrix[0][2] * bF;
        float y = RadioHelpers.lmsToSrgbMatrix[1][0] * rF + RadioHelpers.lmsToSrgbMatrix[1][1] * gF +
            RadioHelpers.lmsToSrgbMatrix[1][2] * bF;
        float z = RadioHelpers.lmsToSrgbMatrix[2][0] * rF + RadioHelpers.lmsToSrgbMatrix[2][1] * gF +
            RadioHelpers.lmsToSrgbMatrix[2][2] * bF;
        return ColorUtils.xyzToColor(x, y, z);
    }
}
