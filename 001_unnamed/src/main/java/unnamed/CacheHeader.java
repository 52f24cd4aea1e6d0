/*
 * Stores four numeric header fields and reads or writes them as a fixed 24-byte big-endian record:
 * two ints followed by two longs. read and write use the same field order, so a header written by
 * write reads back equal.
 */
package unnamed;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Objects;

public final class CacheHeader {
    public final int count;
    public final int kind;
    public final long stampMs;
    public final long sizeBytes;

    public CacheHeader(final int count, final int kind, final long stampMs, final long sizeBytes) {
        this.count = count;
        this.kind = kind;
        this.stampMs = stampMs;
        this.sizeBytes = sizeBytes;
    }

    /**
     * Reads count, kind, stampMs and sizeBytes in that order. A file shorter than 24 bytes makes
     * readInt or readLong throw EOFException, which reaches the caller as an IOException.
     */
    public static CacheHeader read(final File file) throws IOException {
        try (final DataInputStream in = new DataInputStream(new FileInputStream(file))) {
            return new CacheHeader(in.readInt(), in.readInt(), in.readLong(), in.readLong());
        }
    }

    public final void write(final File file) throws IOException {
        // The result of delete is ignored. FileOutputStream also truncates an existing file, so
        // the record always starts at offset zero.
        file.delete();
        try (final DataOutputStream out = new DataOutputStream(new FileOutputStream(file))) {
            out.writeInt(this.count);
            out.writeInt(this.kind);
            out.writeLong(this.stampMs);
            out.writeLong(this.sizeBytes);
        }
    }

    @Override
    public final boolean equals(final Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || !(o instanceof CacheHeader)) {
            return false;
        }
        final CacheHeader c = (CacheHeader) o;
        return this.kind == c.kind && this.stampMs == c.stampMs && this.count == c.count && this.sizeBytes == c.sizeBytes;
    }

    @Override
    public final int hashCode() {
        // Hashes the same four fields that equals compares, so equal headers give equal hashes.
        return Objects.hash(this.kind, this.stampMs, this.count, this.sizeBytes);
    }
}
