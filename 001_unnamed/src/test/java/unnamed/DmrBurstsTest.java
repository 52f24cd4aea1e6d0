/*
 * Decodes a built header burst bit by bit: it reads the 196 coded bits on either side of the
 * middle field, undoes the interleave, gathers the 96 data bits from 15-bit rows, and then checks
 * the link control bytes, the masked parity and the sync pattern.
 */
package unnamed;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

/** The DMR header/terminator bursts HomebrewLink sends. */
public class DmrBurstsTest {
    @Test
    public void linkControlParityIsAReedSolomonCodewordUnderTheDataTypeMask() {
        DmrLinkControl lc = new DmrLinkControl(0, 2345678, 91);
        byte[] burst = DmrBursts.buildHeaderBurst(lc, 2);
        // Undo the layout: 98 bits, slot type and sync, 98 bits; then the interleave.
        boolean[] coded = new boolean[196];
        for (int i = 0; i < 196; i++) {
            // For i = 98 the read jumps to bit 166, past the 68 bits of the middle field.
            int pos = i < 98 ? i : i + 68;
            coded[i] = (burst[pos >>> 3] >>> (7 - (pos & 7)) & 1) != 0;
        }
        boolean[] plain = new boolean[196];
        for (int i = 0; i < 196; i++) {
            plain[i] = coded[i * 181 % 196];
        }
        int[] bytes = new int[12];
        int bit = 0;
        for (int row = 0; row < 9; row++) {
            // Row 0 gives 8 bits (columns 3 to 10) and rows 1 to 8 give 11 each, so 96 bits fill
            // the 12 bytes; the leading 1 skips plain[0].
            for (int col = row == 0 ? 3 : 0; col < 11; col++, bit++) {
                if (plain[1 + row * 15 + col]) {
                    bytes[bit >>> 3] |= 0x80 >>> (bit & 7);
                }
            }
        }
        byte[] expected = lc.toBytes();
        for (int i = 0; i < 9; i++) {
            assertEquals(expected[i] & 0xFF, bytes[i]);
        }
        // The terminator's mask is 0x99; unmasked, the 12 bytes vanish at a, a^2 and a^3.
        for (int i = 9; i < 12; i++) {
            bytes[i] ^= 0x99;
        }
        for (int root = 2; root <= 8; root <<= 1) {
            int value = 0;
            for (int i = 0; i < 12; i++) {
                value = DmrBursts.gfMul(value, root) ^ bytes[i];
            }
            assertEquals(0, value);
        }
        for (int i = 0; i < 48; i++) {
            int pos = 108 + i;
            assertEquals(DmrBursts.DATA_SYNC >>> (47 - i) & 1, burst[pos >>> 3] >>> (7 - (pos & 7)) & 1);
        }
    }
}
