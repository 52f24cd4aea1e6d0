/*
 * Encodes and decodes a five-byte call alert record: a type byte of 2 followed by a little-endian
 * 32-bit DMR ID.
 */
package com.ralvenex.cj1radioham.hardware;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public final class CallAlertProtocol {
    public static byte[] send(int id) {
        if (id < 1 || id > 16776415) throw new IllegalArgumentException("Enter a private DMR ID between 1 and 16776415");
        return ByteBuffer.allocate(5).order(ByteOrder.LITTLE_ENDIAN).put((byte) 2).putInt(id).array();
    }
    public static int sender(byte[] record) {
        // A malformed record or an out-of-range ID yields 0, which send never accepts, so 0 means
        // no sender.
        if (record == null || record.length != 5 || record[0] != 2) return 0;
        int id = ByteBuffer.wrap(record).order(ByteOrder.LITTLE_ENDIAN).getInt(1);
        return id < 1 || id > 16776415 ? 0 : id;
    }
    private CallAlertProtocol() {}
}
