package unnamed;

public final class IntBuffer {
    public final int[] slots;
    public int index;
    /** How many slots hold values; UpdateController sets it back to 0 when it clears the slots. */
    public int count;

    /**
     * Only tag 2 sets a starting index and 209 slots. Every other tag gets 8 slots and index 0.
     */
    public IntBuffer(byte b) {
        switch (b) {
            case 2:
                this.index = 3147;
                this.slots = new int[209];
                break;
            default:
                this.slots = new int[8];
                break;
        }
    }

    public IntBuffer(int capacity) {
        this.slots = new int[capacity];
    }
}
