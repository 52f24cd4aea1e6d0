/*
 * Decodes fields one at a time into four holders that the caller passes in at construction. Each
 * combine call gets a field number and a reader and stores an int64 or string value for the known
 * numbers. It skips every other field. Callers read the holders after decoding.
 */
package unnamed;

public final class FieldReader implements BinaryFunction {
    public final Ticks firstLongField;
    public final ValueHolder firstStringField;
    public final Ticks secondLongField;
    public final ValueHolder secondStringField;

    public FieldReader(Ticks firstLongField, ValueHolder firstStringField, Ticks secondLongField, ValueHolder secondStringField) {
        this.firstLongField = firstLongField;
        this.firstStringField = firstStringField;
        this.secondLongField = secondLongField;
        this.secondStringField = secondStringField;
    }

    @Override
    public final Object combine(Object obj1, Object obj2) {
        // The first argument is the field number and the second is the reader, positioned at that
        // field's value.
        int fieldNumber = (Integer) obj1;
        ProtoReader reader = (ProtoReader) obj2;
        reader.getClass();

        // Fields 1 and 5 fill the two tick holders, and fields 4 and 6 fill the two string
        // holders. A repeated field overwrites the earlier value.
        switch (fieldNumber) {
            case 1:
                long value = reader.readInt64();
                firstLongField.ticks = value;
                break;
            case 4:
                String text = reader.readString();
                firstStringField.value = text;
                break;
            case 5:
                long value2 = reader.readInt64();
                secondLongField.ticks = value2;
                break;
            case 6:
                String text2 = reader.readString();
                secondStringField.value = text2;
                break;
            default:
                // Unknown fields must be skipped so that the reader moves past their value before
                // the next field is read.
                reader.skipField();
                break;
        }
        return RadioUtils2.UNIT;
    }
}
