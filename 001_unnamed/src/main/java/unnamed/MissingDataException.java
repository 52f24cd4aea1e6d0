/*
 * A checked exception whose message is also kept in the public reason field.
 */
package unnamed;

public final class MissingDataException extends Exception {
    public final String reason;

    public MissingDataException(String str) {
        super(str);
        this.reason = str;
    }
}
