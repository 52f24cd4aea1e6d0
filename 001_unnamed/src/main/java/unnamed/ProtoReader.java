/*
 * readFields decodes each key varint into a field number and wire type, then hands the number and
 * this reader to a callback, which calls a read method or skipField; all of these advance the
 * shared position. Sub-messages get their own reader over a slice of the same buffer. Malformed
 * input raises MalformedProtoException, rethrown unchecked from the read helpers, so a bad field
 * inside the callback also ends readFields, which then jumps to limit.
 */
package unnamed;

import kotlin.text.Charsets;

// Reads protobuf wire-format fields from a range of a byte array.
public final class ProtoReader {
    public final byte[] buffer;

    public final int limit;
    public int position;

    /**
     * Set by readFields from each key; readLength, readInt64 and skipField check it, so they
     * depend on being called from the callback after a key is read.
     */
    public int wireType;


    public ProtoReader(int start, byte[] buffer, int limit) {
        this.buffer = buffer;
        this.limit = limit;
        this.position = start;
    }

    public final void skipBytes(int n) throws MalformedProtoException {
        // Compares against the remaining bytes rather than position + n, which avoids int overflow
        // for large n.
        if (n > this.limit - this.position) {
            throw new MalformedProtoException();
        }

        this.position += n;
    }


    public final void readFields(BinaryFunction v) {
        int limit = this.limit;
        try {
            while (this.position < limit) {
                long keyLong = this.readVarint();
                // The low 3 bits are the wire type and the rest is the field number; for example,
                // key byte 0x12 gives field 2 with wire type 2.
                this.wireType = ((int) keyLong) & 7;
                v.combine((int) (keyLong >>> 3), this);
            }
        } catch (MalformedProtoException ignored) {
            this.position = limit;
        }
    }



    public final int readLength() {
        try {
            if (this.wireType != 2) {
                throw new MalformedProtoException();
            }

            long value = this.readVarint();
            // The check for a non-negative value rejects varints whose 64-bit value has the sign
            // bit set, before the length is compared with the remaining bytes.
            if (value >= 0 && value <= this.limit - this.position) {
                return (int) value;
            }

            throw new MalformedProtoException();
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    // Decode a message from a length-delimited blob
    public final ProtoReader readSubReader() {
        int length = readLength();
        int subStart = this.position;
        var result = new ProtoReader(subStart, this.buffer, subStart + length);
        // Moves the parent past the slice so its next field is read after the sub-message.
        this.position = subStart + length;
        return result;
    }


    public final long readVarint() throws MalformedProtoException {
        long result = 0;
        // Seven payload bits per byte, lowest group first; for example, bytes 0x96 0x01 decode to
        // 22 + 128 = 150. Ten bytes reach shift 63.
        for (int shift = 0; shift < 64; shift += 7) {
            if (this.position >= this.limit) {
                throw new MalformedProtoException();
            }

            byte b = this.buffer[this.position++];
            result |= (long) (b & 0x7F) << shift;

            if ((b & 0x80) == 0) {
                return result;
            }
        }

        throw new MalformedProtoException(); // Malformed: more than 10 bytes
    }


    public final void skipField() {
        try {
            // Wire types 3 and 4 (groups), and any other type, are rejected.
            switch (this.wireType) {
                case 0: // varint
                    this.readVarint();
                    break;

                case 1: // 64-bit
                    this.skipBytes(8);
                    break;

                case 2: // length-delimited
                    int length = this.readLength();
                    this.skipBytes(length);
                    break;

                case 5: // 32-bit
                    this.skipBytes(4);
                    break;

                default:
                    throw new MalformedProtoException();
            }
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    public final String readString() {
        int length = this.readLength();
        String result = new String(this.buffer, this.position, length, Charsets.UTF_8);
        this.position += length;
        return result;
    }

    public final long readInt64() {
        try {
            if (this.wireType != 0) {
                throw new MalformedProtoException();
            }

            return this.readVarint();
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    // Rethrows a checked exception without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The return type lets callers write throw sneakyThrow(...), so the compiler sees every
        // path end.
        throw (T) thrown;
    }
}
