package unnamed;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;

/**
 * DMR link-control helpers for the Homebrew link: talker alias blocks (transmit) and the
 * Hamming(16,11) row check of the embedded LC (receive).
 * Shape only: the numbers of CHECK_MASKS and SYNDROMES are not in the source tree, so their
 * entries are 0 until they are filled in.
 */
public abstract class DmrUtil {
    /** Per check bit (5, highest first), the mask of the 11 data bits (cw[0] highest) it covers. */
    public static final int[] CHECK_MASKS = new int[5];
    /** Per codeword bit position, the syndrome a single error there gives. */
    public static final int[] SYNDROMES = new int[16];

    /**
     * The five check bits for the data bits cw[0..10], packed with the first check bit highest:
     * each is the parity of the data bits its mask covers.
     */
    public static int hammingCheck(int[] cw) {
        int data = 0;
        for (int k = 0; k < 11; k++) {
            data = data << 1 | (cw[k] & 1);
        }
        int check = 0;
        for (int bit = 0; bit < 5; bit++) {
            check = check << 1 | Integer.bitCount(data & CHECK_MASKS[bit]) & 1;
        }
        return check;
    }

    /**
     * The talker-alias link controls for the link's identity, 9 bytes each: a header (FLCO 4)
     * with the 8-bit format and the length, then blocks 1 to 3 (FLCO 5 to 7) with the rest of the
     * text. The header carries 6 characters, each block 7; an identity of up to 6 characters
     * needs the header only. None for an empty identity.
     */
    public static ArrayList aliasBlocks(HomebrewLink link) {
        return aliasBlocks(link.identity);
    }

    /** The talker alias blocks for identity: a header block and up to three continuation blocks. */
    public static ArrayList aliasBlocks(String identity) {
        ArrayList blocks = new ArrayList();
        if (identity == null || identity.isEmpty()) {
            return blocks;
        }
        byte[] text = identity.getBytes(StandardCharsets.ISO_8859_1);
        int length = Math.min(text.length, 27);
        byte[] header = new byte[9];
        header[0] = 4;
        header[2] = (byte) (1 << 6 | length << 1);
        System.arraycopy(text, 0, header, 3, Math.min(length, 6));
        blocks.add(header);
        for (int start = 6, flco = 5; start < length; start += 7, flco++) {
            byte[] block = new byte[9];
            block[0] = (byte) flco;
            System.arraycopy(text, start, block, 2, Math.min(length - start, 7));
            blocks.add(block);
        }
        return blocks;
    }
}
