/*
 * Builds valid received words and flips bits in them. Up to three flips come back corrected, with
 * their count from bit 24 upward; four flips come back unchanged, with bit 26 set.
 */
package unnamed;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

/** The Golay (24,12) correction the vocoder frames rely on. */
public class GolayCodeTest {
    /** A received 24-bit word: 12 data bits, 11 parity bits, then an even overall parity bit. */
    private static int codeword(int data) {
        int word23 = data << 11 | EccCodec.polyRemainderB(data) & 0x7FF;
        // For data 1 the word is 0x800 | 0x475 = 0xC75, which has seven set bits, so the appended
        // parity bit is 1 and the word is 0x18EB.
        return word23 << 1 | Integer.bitCount(word23) & 1;
    }

    @Test
    public void parityOfTheLowestDataBitIsTheGeneratorRemainder() {
        assertEquals(0x475, EccCodec.polyRemainderB(1));
        assertEquals(EccCodec.polyRemainderA(0xABC), EccCodec.polyRemainderB(0xABC));
    }

    @Test
    public void upToThreeErrorsAreCorrectedAndCounted() {
        int sent = codeword(0x5A3);
        assertEquals(sent, EccCodec.encode(sent));
        int received = sent ^ (1 << 23 | 1 << 9 | 1 << 2);
        assertEquals(3 << 24 | sent, EccCodec.encode(received));
        assertEquals(1 << 24 | sent, EccCodec.encode(sent ^ 1));
    }

    @Test
    public void fourErrorsAreFlaggedAndTheWordReturnedUnchanged() {
        int received = codeword(0x0F0) ^ (1 << 20 | 1 << 14 | 1 << 7 | 1 << 3);
        assertEquals(1 << 26 | received, EccCodec.encode(received));
    }
}
