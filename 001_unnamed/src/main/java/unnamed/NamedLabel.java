/*
 * Is a NamedType that carries only its string value.
 */
package unnamed;

public final class NamedLabel extends NamedType {
    public NamedLabel(String value) {
        super(value);
    }
}
