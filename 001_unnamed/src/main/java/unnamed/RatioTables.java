package unnamed;

public final class RatioTables {

    public static final RatioTables INSTANCE = new RatioTables();

    // for each index i, the smallest j with (j + 42) * 5 >= (i + 42) * 4
    public static final int[] ratioUp;

    // for each index i, the largest j (at most 202) with (j + 42) * 5 <= (i + 42) * 6
    public static final int[] ratioDown;

    static {
        // The search starts at 0 and at 202, so ratioUp is never below 0 (entries 0 to 10 are 0)
        // and ratioDown never above 202. For example ratioUp[202] is 154 and ratioDown[0] is 8.
        int[] iArr = new int[203];
        for (int i = 0; i < 203; i++) {
            int i2 = 0;
            while ((i2 + 42) * 5 < (i + 42) * 4) {
                i2++;
            }
            iArr[i] = i2;
        }
        ratioUp = iArr;
        int[] iArr2 = new int[203];
        for (int i3 = 0; i3 < 203; i3++) {
            int i4 = 202;
            while ((i4 + 42) * 5 > (i3 + 42) * 6) {
                i4--;
            }
            iArr2[i3] = i4;
        }
        ratioDown = iArr2;
    }
}
