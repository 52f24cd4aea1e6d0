package unnamed;

import java.util.EnumSet;

/**
 * Fixed 9-byte signatures and a scan over data laid out as consecutive 9-byte records.
 */
public abstract class SignatureMatcher
{
    public static final byte[] headerSignature = new byte[] { (byte) 0xb9, (byte) 0xe8, (byte) 0x81, (byte) 0x52,
            (byte) 0x61, (byte) 0x73, (byte) 0x00, (byte) 0x2a, (byte) 0x6b };

    public static final byte[] footerSignature = new byte[] { (byte) 0x9f, (byte) 0xaa, (byte) 0x40, (byte) 0x12,
            (byte) 0x43, (byte) 0x15, (byte) 0x25, (byte) 0xe2, (byte) 0xa7 };

    public static final byte[] fallbackSignature;

    static
    {
        EnumSet entries = EnumSetHolder.entries;
        fallbackSignature = EnumSetHolder.encode(Buffer.V1);
    }

    /**
     * Returns true if one of the first {@code length} records contains a non-zero byte and matches
     * none of the known signatures.
     */
    public static boolean containsSignature(int length, byte[] data)
    {
        // data must hold at least length * 9 bytes. All-zero records are skipped. Once a record
        // has a non-zero byte, the whole record is compared, and a match moves on to the next
        // record.
        for (int i = 0; i < length; i++)
        {
            // Record i starts at byte i * 9; for example, record 2 covers bytes 18 to 26.
            int base = i * 9;
            for (int j = 0; j < 9; j++)
            {
                if (data[base + j] == 0)
                {
                    continue;
                }

                if (matchesAt(base, data, headerSignature) ||
                    matchesAt(base, data, footerSignature) ||
                    matchesAt(base, data, fallbackSignature))
                {
                    break;
                }

                return true;
            }
        }

        return false;
    }

    public static boolean matchesAt(int offset, byte[] data, byte[] signature)
    {
        for (int i = 0; i < 9; i++)
        {
            if (data[offset + i] != signature[i])
            {
                return false;
            }
        }

        return true;
    }
}
