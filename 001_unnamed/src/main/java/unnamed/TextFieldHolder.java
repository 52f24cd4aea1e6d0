/*
 * Mutable box holding one value of any type, which starts as null.
 */
package unnamed;

public final class TextFieldHolder {
    public Object value;
}
