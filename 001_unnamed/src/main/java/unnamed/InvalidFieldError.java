/*
 * Value object marking one ChannelField as invalid. Two instances are equal when they hold the
 * same field reference, compared with ==, and each hashes by its field, so field must not be null
 * when hashCode is called.
 */
package unnamed;

public final class InvalidFieldError {
    public final ChannelField field;

    public InvalidFieldError(ChannelField field) {
        this.field = field;
    }

    @Override
    public final boolean equals(Object other) {
        if (this != other) {
            if (other instanceof InvalidFieldError) {
                InvalidFieldError that = (InvalidFieldError) other;
                if (field == that.field) {
                    return true;
                }
            }
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        return field.hashCode();
    }

    @Override
    public final String toString() {
        return "Invalid(field=" + field + ")";
    }
}
