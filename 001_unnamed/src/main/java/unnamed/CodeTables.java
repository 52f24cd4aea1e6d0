/*
 * Static tables and codes. They include a fixed list of two serial device paths, a codec table
 * built lazily on first use, and seven int codes, each converted once through
 * HalBridgeProxy.toHalFlags when the class initializes.
 */
package unnamed;

import java.util.List;

public abstract class CodeTables {
    public static final List serialPorts = ListUtils.listOf(new String[]{"/dev/ttyS0", "/dev/ttyMT0"});
    public static final SynchronizedLazy codecTable = new SynchronizedLazy(new ProbeTask((byte) 8));
    public static final int codeZero;
    public static final int codeTwo;
    public static final int codeThree;
    public static final int codeSeven;
    public static final int codeEight;
    public static final int codeSix;
    public static final int codeTen;

    static {
        HalBridgeProxy halBridgeProxy = HalBridgeProxy.INSTANCE;
        codeZero = halBridgeProxy.toHalFlags(0);
        codeTwo = halBridgeProxy.toHalFlags(2);
        codeThree = halBridgeProxy.toHalFlags(3);
        codeSeven = halBridgeProxy.toHalFlags(7);
        codeEight = halBridgeProxy.toHalFlags(8);
        codeSix = halBridgeProxy.toHalFlags(6);
        codeTen = halBridgeProxy.toHalFlags(10);
    }

    /**
     * Maps a value to a code by its position in a table. Type 1 searches ToneTables.ctcssTones and
     * returns index + 1; type 2 searches ToneTables.dcsCodes and returns index + 52. A value at
     * index 3 gives 4 or 55. Any other type, or a value not in the table, gives 0.
     */
    public static int lookupCode(int type, int value) {
        if (type == 1) {
            int indexOf = ToneTables.ctcssTones.indexOf(value);
            if (indexOf >= 0) {
                return indexOf + 1;
            }
        } else if (type == 2) {
            int indexOf = ToneTables.dcsCodes.indexOf(value);
            if (indexOf >= 0) {
                return indexOf + 52;
            }
        }
        return 0;
    }
}
