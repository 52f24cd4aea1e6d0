/*
 * Static helpers for codec profiles, channel codes and font weight. createProfile pairs a
 * CodecProfile with a FrameProcessor chosen by its ordinal. formatChannelCode and parseChannelCode
 * convert between a kind number (1, 2 or 3) plus an integer value and a prefixed text code: C for
 * tenths, D and R for three-digit integers. adjustTypefaceWeight applies the configuration's
 * font-weight adjustment to a typeface.
 */
package unnamed;

import android.content.res.Configuration;
import android.graphics.Typeface;
import android.os.Build;

import java.util.Arrays;
import java.util.Locale;

public abstract class ProfileFactory {
    public static final TaggedHolder createProfile(CodecProfile codecProfile) {
        // Only ordinal 0 uses the default level as its gain; ordinals 1 and 2 use 1.0.
        float inputGain = Constants.DEFAULT_LEVEL;
        FrameProcessor p;
        switch (codecProfile.ordinal()) {
            case 0:
                p = new UpdateController(CodecProfile.V0, inputGain);
                break;
            case 1:
                p = new UpdateController(CodecProfile.V1, 1.0f);
                break;
            case 2:
                p = new UpdateController(CodecProfile.V2, 1.0f);
                break;
            // Ordinal 3 builds a RadioUiHelper and fills its three parts directly, including a
            // 59-slot int array.
            case 3: {
                RadioUiHelper helper = new RadioUiHelper();
                p = helper;
                helper.primary = new AppController((byte) 11);
                helper.secondary = new FilterState();
                helper.tertiary = new int[59];
                break;
            }
            case 4:
                p = new AudioFrameProcessor(CodecProfile.V4, DecibelConstants.INSTANCE);
                break;
            case 5:
                p = new AudioFrameProcessor(CodecProfile.V5, DecibelConstants.INSTANCE);
                break;
            // Any other ordinal is treated as impossible; null is returned if Errors.unreachable
            // returns.
            default:
                Errors.unreachable();
                return null;
        }
        return new TaggedHolder(codecProfile, p);
    }

    /**
     * Kind 1 renders value/10 with one decimal, e.g. 125 gives C12.5. Kinds 2 and 3 zero-pad to
     * three digits, e.g. 7 gives D007 or R007. Any other kind returns null, and Locale.US keeps
     * the decimal point a dot.
     */
    public static final String formatChannelCode(int index, int depth) {
        String value = null;
        if (index == 1) {
            return String.format(Locale.US, "C%.1f", Arrays.copyOf(new Object[]{Double.valueOf(depth / 10.0)}, 1));
        }
        if (index == 2) {
            return String.format(Locale.US, "D%03d", Arrays.copyOf(new Object[]{Integer.valueOf(depth)}, 1));
        }
        if (index == 3) {
            return String.format(Locale.US, "R%03d", Arrays.copyOf(new Object[]{Integer.valueOf(depth)}, 1));
        }
        return value;
    }

    public static final Typeface adjustTypefaceWeight(Configuration config, Typeface typeface) {
        // Returns null, meaning no change, below API 31, when the adjustment is Integer.MAX_VALUE
        // (undefined) or zero, or when there is no typeface.
        if (Build.VERSION.SDK_INT < 31 || config.fontWeightAdjustment == Integer.MAX_VALUE || config.fontWeightAdjustment == 0 || typeface == null) {
            return null;
        }
        // The summed weight is passed to AppConfig.clamp with bounds 1 and 1000, e.g. weight 400
        // plus adjustment 300 gives 700; italic is kept.
        return Typeface.create(typeface,AppConfig.clamp(typeface.getWeight() + config.fontWeightAdjustment, 1, 1000), typeface.isItalic());
    }

    /**
     * Reverses formatChannelCode. Null, empty or unknown-prefix input yields Decoded.ZERO, and an
     * unparseable number after a known prefix yields that kind with value 0.
     */
    public static final Decoded parseChannelCode(String input) {
        if (input == null || input.length() == 0) {
            return Decoded.ZERO;
        }
        char firstChar = input.charAt(0);
        if (firstChar == 'C') {
            String s = input.substring(1);
            int length = s.length();
            StringBuilder sb = new StringBuilder(length);
            int length3 = s.length();
            for (int i = 0; i < length3; i++) {
                char c = s.charAt(i);
                char outChar;
                // Comma and the Arabic decimal separator become '.', and digits from any script
                // become ASCII digits, so "C12,5" parses as 12.5.
                if (c == ',' || c == '٫') {
                    outChar = '.';
                } else if (Character.isDigit(c)) {
                    int d = Character.digit(c, 10);
                    outChar = (char) (d + '0');
                } else {
                    outChar = c;
                }
                sb.append(outChar);
            }
            String ascii = sb.toString();
            Number value = NumberParser.parseDoubleOrNull(ascii);
            int freq = 0;
            // NaN and infinities fail this test and leave 0; otherwise the value is stored in
            // tenths, e.g. 12.5 becomes 125.
            if (value != null && Math.abs(value.doubleValue()) <= Double.MAX_VALUE) {
                freq = AppLocator.roundToInt(value.doubleValue() * 10.0);
            }
            return new Decoded(1, freq);
        } else if (firstChar == 'D') {
            String sub = input.substring(1);
            Integer parsed = IntParser.toIntOrNull(sub, 10);
            int valInt = parsed != null ? parsed.intValue() : 0;
            return new Decoded(2, valInt);
        } else if (firstChar != 'R') {
            return Decoded.ZERO;
        } else {
            String sub = input.substring(1);
            Integer parsed = IntParser.toIntOrNull(sub, 10);
            int valInt = parsed != null ? parsed.intValue() : 0;
            return new Decoded(3, valInt);
        }
    }
}
