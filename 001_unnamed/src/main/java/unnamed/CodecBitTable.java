/*
 * Builds once, at class load, a 48-row table with 88 bit references per row. unpackRow then uses
 * one row to gather bits from an int array into 11 bytes. Each row begins with fixed bits from
 * words 0 and 2 and then the first 39 prioritized bits. These are followed by a block of word-1
 * bits whose size depends on the row, more fixed bits, the remaining prioritized bits and a
 * closing few. The prioritized bits come from BitProtection.levels.
 */
package unnamed;

// Each entry packs a word index (upper bits) and a bit position (lower 4 bits);
// one row of 88 entries per harmonic count from 9 to 56.
public abstract class CodecBitTable {
    public static final short[] TABLE = new short[4224];

    /**
     * word must fit in 12 bits and bit in 0..15; a larger bit would spill into the word field.
     */
    public static short pack(int word, int bit) {
        return (short)(word << 4 | bit);
    }

    /**
     * freqIndex must lie in 9..56, and mbe must hold every word the row refers to, up to index
     * freqIndex + 2.
     */
    public static void unpackRow(int[] mbe, int freqIndex, byte[] out11) {
        for (int i = 0; i < 11; i++) {
            out11[i] = 0;
        }

        int base = (freqIndex - 9) * 88;

        for (int j = 0; j < 88; j++) {
            short v = TABLE[base + j];
            int globalBit = v >>> 4;
            int localBit = v & 15;
            int bitVal = mbe[globalBit] >>> localBit & 1;
            // Entry j sets bit 7 - (j mod 8) of byte j / 8, so entry 0 fills the top bit of
            // out11[0] and entry 87 the lowest bit of out11[10].
            out11[j >>> 3] = (byte)(out11[j >>> 3] | bitVal << (7 - (j & 7)) & 0xFF);
        }
    }

    static {
        int[] priorityBits = new int[88];
        int[] priorityVec = new int[88];

        for (int freqIndex = 9; freqIndex < 57; freqIndex++) {
            int numPrioritizedBits = 0;

            // A word whose level L exceeds p contributes bit p, so it yields bits L-1 down to 0.
            // Across all words, bits are ordered from the highest level down.
            for (int p = 9; -1 < p; p--) {
                for (int n = 3; n <= freqIndex + 1; n++) {
                    int bitIndex = BitProtection.index(freqIndex, n);
                    int bitProtectionVal = BitProtection.levels[bitIndex];
                    if (bitProtectionVal > p) {
                        priorityBits[numPrioritizedBits] = n;
                        priorityVec[numPrioritizedBits++] = p;
                    }

                    if (n == freqIndex + 1) {
                        break;
                    }
                }
            }

            int outerLevel;
            // For example, freqIndex 9 gives 11 / 3 = 3 word-1 bits, freqIndex 36 gives 38 / 3 =
            // 12, and every row above 36 keeps 12.
            if (freqIndex <= 36) {
                outerLevel = freqIndex + 2;
                outerLevel /= 3;
            } else {
                outerLevel = 12;
            }

            int entryCol = 0;
            int base = (freqIndex - 9) * 88;

            int j;
            // Word 0 bits 7 down to 2 (six entries), then word 2 bits 5 down to 3 (three entries).
            for (int allOnes = 7; 1 < allOnes; entryCol++) {
                TABLE[base + entryCol] = pack(0, allOnes);
                j = allOnes - 1;
                allOnes = j;
            }

            for (int allZero = 5; 2 < allZero; entryCol++) {
                TABLE[base + entryCol] = pack(2, allZero);
                j = allZero - 1;
                allZero = j;
            }

            for (j = 0; j < 39; j++) {
                TABLE[base + entryCol] = pack(priorityBits[j], priorityVec[j]);
                entryCol++;
            }

            for (j = outerLevel - 1; -1 < j; entryCol++) {
                TABLE[base + entryCol] = pack(1, j);
                j--;
            }

            TABLE[base + entryCol] = pack(2, 2);
            entryCol++;
            TABLE[base + entryCol] = pack(2, 1);
            entryCol++;

            // Counting 9 + 39 + outerLevel + 2 + rest + 4 entries, a row fills its 88 slots
            // exactly when numPrioritizedBits + outerLevel equals 73.
            for (j = 39; j < numPrioritizedBits; j++) {
                TABLE[base + entryCol] = pack(priorityBits[j], priorityVec[j]);
                entryCol++;
            }

            TABLE[base + entryCol] = pack(2, 0);
            entryCol++;
            TABLE[base + entryCol] = pack(0, 1);
            entryCol++;
            TABLE[base + entryCol] = pack(0, 0);
            entryCol++;
            TABLE[base + entryCol] = pack(freqIndex + 2, 0);
        }
    }
}
