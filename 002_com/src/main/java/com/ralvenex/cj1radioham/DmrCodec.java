package com.ralvenex.cj1radioham;

import android.content.Context;

import java.io.IOException;

import unnamed.CodecProfile;
import unnamed.Counters;
import unnamed.Crypto;
import unnamed.DmrLinkControl;
import unnamed.FontResourceUtils;
import unnamed.ProfileFactory;
import unnamed.TaggedHolder;

/**
 * DMR voice for BrandMeister: 001's vocoder, profile V1 (160 samples to a 9-byte AMBE frame), and
 * the 33-byte bursts of a call. A voice burst carries three AMBE frames around a 48-bit middle
 * field: the voice sync in part 0 of a superframe, the EMB and a quarter of the embedded link
 * control in parts 1 to 4, a null fragment in part 5. Header and terminator are data bursts with
 * the full link control in BPTC(196,96).
 */
final class DmrCodec {
    /** The color code the hotspot registers with (BrandMeisterClient.config sends "01"). */
    static final int COLOR_CODE = 1;
    static final long VOICE_SYNC = 0x755FD7DF75F7L, DATA_SYNC = 0xDFF57D75DF5DL;

    private final TaggedHolder encoder = ProfileFactory.createProfile(CodecProfile.V1);
    private final TaggedHolder decoder = FontResourceUtils.createLoadStrategy(CodecProfile.V1);
    private final Counters counters = new Counters();

    /** Runs one frame of silence through both directions, so a broken codec fails here. */
    DmrCodec(Context context) throws Exception {
        decode(encode(new short[CodecProfile.V1.frameSamples]));
    }

    /** Synchronized so that two threads never use the encoder or decoder at the same time. */
    synchronized byte[] encode(short[] speech) throws Exception {
        byte[] out = new byte[CodecProfile.V1.codecId];
        if (encoder.processFrame(speech, out) != 0)
            throw new IOException("DMR encode failed");
        return out;
    }

    synchronized short[] decode(byte[] ambe) throws Exception {
        short[] audio = new short[CodecProfile.V1.frameSamples];
        if (decoder.encodeFrame(ambe, audio, counters) != 0)
            throw new IOException("DMR decode failed");
        return audio;
    }

    /** The 216 voice bits of the burst at offset 20 of a DMRD packet: bits 0-107 and 156-263. */
    static byte[] ambe(byte[] dmrd) {
        byte[] out = new byte[27];
        for (int i = 0; i < 216; i++)
            YsfFrame.bit(out, i, YsfFrame.bit(dmrd, 160 + (i < 108 ? i : i + 48)));
        return out;
    }

    /** A voice LC header, or the terminator, for a group call (dstType 1) or a private call. */
    byte[] header(int src, int dst, int dstType, boolean terminator) {
        byte[] lc = new byte[12];
        System.arraycopy(link(src, dst, dstType), 0, lc, 0, 9);
        int[] parity = rs129(lc);
        // The parity is masked by data type: 0x96 for a header, 0x99 for a terminator.
        int mask = terminator ? 0x99 : 0x96;
        for (int i = 0; i < 3; i++) lc[9 + i] = (byte) (parity[2 - i] ^ mask);
        byte[] coded = bptc(lc);
        byte[] burst = new byte[33];
        for (int i = 0; i < 196; i++) YsfFrame.bit(burst, i < 98 ? i : i + 68, YsfFrame.bit(coded, i));
        // Slot type: color code and data type (1 header, 2 terminator), Golay(20,8) coded.
        int slot = YsfFrame.golay((COLOR_CODE << 4) | (terminator ? 2 : 1)) & 0xfffff;
        for (int i = 0; i < 10; i++) {
            YsfFrame.bit(burst, 98 + i, (slot >>> (19 - i)) & 1);
            YsfFrame.bit(burst, 156 + i, (slot >>> (9 - i)) & 1);
        }
        middle(burst, DATA_SYNC);
        return burst;
    }

    /**
     * The embedded link control as four 32-bit fragments: the 72 LC bits and a 5-bit checksum in
     * seven Hamming(16,11,4) rows, a column parity row, read out column by column.
     */
    int[] embedded(int src, int dst, int dstType) {
        byte[] lc = link(src, dst, dstType);
        int sum = 0;
        for (byte b : lc) sum += b & 255;
        int crc = sum % 31;
        int[] matrix = new int[128];
        int[] start = {0, 16, 32, 48, 64, 80, 96}, length = {11, 11, 10, 10, 10, 10, 10};
        int bit = 0;
        for (int row = 0; row < 7; row++)
            for (int i = 0; i < length[row]; i++) matrix[start[row] + i] = YsfFrame.bit(lc, bit++);
        // The checksum fills the last data place of rows 2 to 6, most significant bit first.
        for (int i = 0; i < 5; i++) matrix[42 + 16 * i] = (crc >>> (4 - i)) & 1;
        for (int row = 0; row < 112; row += 16) {
            int[] d = new int[16];
            System.arraycopy(matrix, row, d, 0, 11);
            d[11] = d[0] ^ d[1] ^ d[2] ^ d[3] ^ d[5] ^ d[7] ^ d[8];
            d[12] = d[1] ^ d[2] ^ d[3] ^ d[4] ^ d[6] ^ d[8] ^ d[9];
            d[13] = d[2] ^ d[3] ^ d[4] ^ d[5] ^ d[7] ^ d[9] ^ d[10];
            d[14] = d[0] ^ d[1] ^ d[2] ^ d[4] ^ d[6] ^ d[7] ^ d[10];
            d[15] = d[0] ^ d[2] ^ d[5] ^ d[6] ^ d[8] ^ d[9] ^ d[10];
            System.arraycopy(d, 11, matrix, row + 11, 5);
        }
        for (int col = 0; col < 16; col++)
            for (int row = 0; row < 112; row += 16) matrix[112 + col] ^= matrix[row + col];
        // Transmitted column by column: 0, 16, ..., 112, 1, 17, ...
        int[] fragments = new int[4];
        for (int i = 0, at = 0; i < 128; i++) {
            fragments[i / 32] = (fragments[i / 32] << 1) | matrix[at];
            at += 16;
            if (at > 127) at -= 127;
        }
        return fragments;
    }

    /**
     * Voice burst part (0-5) of a superframe from three AMBE frames (27 bytes). Parts 1-4 carry
     * the embedded fragments with LCSS first, continuation, continuation, last; part 5 a null one.
     */
    byte[] voice(byte[] frame, int part, int[] embedded) {
        byte[] burst = new byte[33];
        for (int i = 0; i < 216; i++)
            YsfFrame.bit(burst, i < 108 ? i : i + 48, YsfFrame.bit(frame, i));
        if (part == 0) {
            middle(burst, VOICE_SYNC);
            return burst;
        }
        int lcss = part == 1 ? 1 : part == 4 ? 2 : part == 5 ? 0 : 3;
        int fragment = part == 5 ? 0 : embedded[part - 1];
        int emb = emb((COLOR_CODE << 3) | lcss);
        long field = ((long) (emb >>> 8) << 40) | ((fragment & 0xffffffffL) << 8) | (emb & 255);
        middle(burst, field);
        return burst;
    }

    /**
     * The 55-byte DMRD packet, on time slot 2 (bit 7 of the flags) as 001's Homebrew link sends
     * it; bit 6 marks a private call, frameType fills the low six bits.
     */
    static byte[] packet(int seq, int src, int dst, int peer, int dstType, int frameType, int stream, byte[] payload) {
        byte[] out = new byte[55];
        int flags = (dstType == 0 ? 192 : 128) | (frameType & 63);
        Crypto.buildPacket(seq, src, dst, peer, flags, stream, payload, out);
        return out;
    }

    /** Group voice (FLCO 0) to a talkgroup, or unit to unit voice (FLCO 3). */
    private static byte[] link(int src, int dst, int dstType) {
        return new DmrLinkControl(dstType == 1 ? 0 : 3, src, dst).toBytes();
    }

    /** Writes the 48 bits of the middle field, bits 108-155 of the burst. */
    private static void middle(byte[] burst, long field) {
        for (int i = 0; i < 48; i++) YsfFrame.bit(burst, 108 + i, (int) (field >>> (47 - i)) & 1);
    }

    /**
     * EMB: color code, PI and LCSS (7 bits) in QR(16,7,6): eight check bits from x^8 + x^5 + x^4
     * + x^3 + 1, then even parity.
     */
    static int emb(int value) {
        int check = value << 8;
        for (int bit = 14; bit >= 8; bit--)
            if ((check & (1 << bit)) != 0) check ^= 0x139 << (bit - 8);
        int code = (value << 8) | check;
        return (code << 1) | (Integer.bitCount(code) & 1);
    }

    /** Reed-Solomon (12,9) check bytes over GF(256) (x^8+x^4+x^3+x^2+1), generator roots 2, 4, 8. */
    private static int[] rs129(byte[] lc) {
        int[] poly = {64, 56, 14, 1};
        int[] parity = new int[3];
        for (int i = 0; i < 9; i++) {
            int feedback = (lc[i] & 255) ^ parity[2];
            for (int j = 2; j > 0; j--) parity[j] = parity[j - 1] ^ multiply(poly[j], feedback);
            parity[0] = multiply(poly[0], feedback);
        }
        return parity;
    }

    private static int multiply(int a, int b) {
        int product = 0;
        while (b != 0) {
            if ((b & 1) != 0) product ^= a;
            a <<= 1;
            if ((a & 0x100) != 0) a ^= 0x11d;
            b >>= 1;
        }
        return product;
    }

    /**
     * BPTC(196,96): 96 bits in nine rows of a 13 by 15 matrix after three reserved bits (position
     * 0 unused), Hamming(15,11,3) on the rows, Hamming(13,9,3) on the columns, then bit a is sent
     * at place a * 181 mod 196.
     */
    private static byte[] bptc(byte[] data) {
        int[] m = new int[196];
        int bit = 0;
        for (int a = 4; a < 12; a++) m[a] = YsfFrame.bit(data, bit++);
        for (int row = 1; row < 9; row++)
            for (int a = 1 + 15 * row; a < 12 + 15 * row; a++) m[a] = YsfFrame.bit(data, bit++);
        for (int row = 0; row < 9; row++) {
            int p = 1 + 15 * row;
            m[p + 11] = m[p] ^ m[p + 1] ^ m[p + 2] ^ m[p + 3] ^ m[p + 5] ^ m[p + 7] ^ m[p + 8];
            m[p + 12] = m[p + 1] ^ m[p + 2] ^ m[p + 3] ^ m[p + 4] ^ m[p + 6] ^ m[p + 8] ^ m[p + 9];
            m[p + 13] = m[p + 2] ^ m[p + 3] ^ m[p + 4] ^ m[p + 5] ^ m[p + 7] ^ m[p + 9] ^ m[p + 10];
            m[p + 14] = m[p] ^ m[p + 1] ^ m[p + 2] ^ m[p + 4] ^ m[p + 6] ^ m[p + 7] ^ m[p + 10];
        }
        for (int col = 0; col < 15; col++) {
            int[] c = new int[13];
            for (int a = 0; a < 9; a++) c[a] = m[1 + col + 15 * a];
            c[9] = c[0] ^ c[1] ^ c[3] ^ c[5] ^ c[6];
            c[10] = c[0] ^ c[1] ^ c[2] ^ c[4] ^ c[6] ^ c[7];
            c[11] = c[0] ^ c[1] ^ c[2] ^ c[3] ^ c[5] ^ c[7] ^ c[8];
            c[12] = c[0] ^ c[2] ^ c[4] ^ c[5] ^ c[8];
            for (int a = 9; a < 13; a++) m[1 + col + 15 * a] = c[a];
        }
        byte[] out = new byte[25];
        for (int a = 0; a < 196; a++) YsfFrame.bit(out, (a * 181) % 196, m[a]);
        return out;
    }
}
