/*
 * A pair of flags compared by value. Example hash for Rule(true, false): 1231 * 31 + 1237 = 39398,
 * using Boolean.hashCode's 1231 for true and 1237 for false.
 */
package unnamed;

public final class Rule {

    public final boolean swEncode;
    public final boolean swDecode;

    public Rule(boolean swEncode, boolean swDecode) {
        this.swEncode = swEncode;
        this.swDecode = swDecode;
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) return true;
        if (!(other instanceof Rule)) return false;
        Rule o = (Rule) other;
        if (this.swEncode != o.swEncode) return false;
        if (this.swDecode != o.swDecode) return false;
        return true;
    }

    @Override
    public int hashCode() {
        int h = Boolean.hashCode(this.swEncode);
        h = h * 31 + Boolean.hashCode(this.swDecode);
        return h;
    }

    @Override
    public String toString() {
        return ("Rule(swEncode=" + this.swEncode + ", swDecode=" + this.swDecode + ')');
    }
}
