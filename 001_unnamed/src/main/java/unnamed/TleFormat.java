package unnamed;

/** Number fields of the two-line element format. */
public final class TleFormat {

    /**
     * Parses a TLE exponent field with an implied leading decimal point: "12345-3" is
     * 0.12345e-3, "-11606-4" is -0.11606e-4 and "00000+0" or "" is 0.
     */
    public static double parseScientificDouble(String text) {
        if (text.isEmpty()) {
            return 0.0;
        }
        String sign = "";
        String digits = text;
        if (digits.charAt(0) == '-' || digits.charAt(0) == '+') {
            sign = digits.substring(0, 1);
            digits = digits.substring(1);
        }
        int exponentAt = Math.max(digits.lastIndexOf('-'), digits.lastIndexOf('+'));
        if (exponentAt <= 0) {
            return Double.parseDouble(sign + "0." + digits);
        }
        return Double.parseDouble(sign + "0." + digits.substring(0, exponentAt) + "e" + digits.substring(exponentAt));
    }
}
