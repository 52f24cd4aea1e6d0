package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** The DMR EMB codewords (QR (16,7,6)) the Homebrew link matches received EMB fields against. */
public class DmrEmbCodeTest {
    @Test
    public void codewordsCarryTheDataBitsThenTheQrCheckBits() {
        // Colour code 0, PI 0, LCSS 1: data 0000001, check bits 001110011.
        assertEquals(0x0273, DmrTables.EMB_CODEWORDS[1]);
        assertEquals(0x04E5, DmrTables.EMB_CODEWORDS[2]);
        assertEquals(1 << 9, DmrTables.EMB_CODEWORDS[1] & 0xFE00);
    }

    @Test
    public void anyTwoCodewordsDifferInAtLeastSixBits() {
        // Minimum distance 6 is what lets the decoder accept a match within 2 bit errors.
        for (int a = 0; a < 128; a++) {
            for (int b = a + 1; b < 128; b++) {
                assertTrue(Integer.bitCount(DmrTables.EMB_CODEWORDS[a] ^ DmrTables.EMB_CODEWORDS[b]) >= 6);
            }
        }
    }
}
