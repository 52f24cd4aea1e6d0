package unnamed;

/**
 * Kind 2 (the only kind used): one entry of a tombstone's threads map, as DispatchFunction reads
 * it: the key (field 1, the thread id) goes to keyHolder as a Long, the thread (field 2) to
 * itemsHolder as its backtrace lines (read as TombstoneFieldCollector reads a thread). Every other
 * field is skipped.
 */
public final class FieldHandler implements BinaryFunction {
    public final ValueHolder keyHolder;
    public final ValueHolder itemsHolder;
    public final byte kind;

    public FieldHandler(ValueHolder keyHolder, ValueHolder itemsHolder, byte kind) {
        this.keyHolder = keyHolder;
        this.itemsHolder = itemsHolder;
        this.kind = kind;
    }

    @Override
    public final Object combine(Object number, Object input) {
        int field = ((Number) number).intValue();
        ProtoReader reader = (ProtoReader) input;
        if (field == 1 && reader.wireType == 0) {
            keyHolder.value = Long.valueOf(reader.readInt64());
        } else if (field == 2 && reader.wireType == 2) {
            TombstoneFieldCollector thread = new TombstoneFieldCollector((byte) 3);
            reader.readSubReader().readFields(thread);
            itemsHolder.value = thread.frames;
        } else {
            reader.skipField();
        }
        return RadioUtils2.UNIT;
    }
}
