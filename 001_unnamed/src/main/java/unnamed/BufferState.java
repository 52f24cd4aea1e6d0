/*
 * Plain mutable record of input and output buffers, key, nonce, size, position, limit and a done
 * flag.
 */
package unnamed;

public final class BufferState {
    public int size;
    public byte[] input;
    public byte[] output;
    public int position;
    public int limit;
    public boolean done;
    public byte[] key;
    public byte[] nonce;
}
