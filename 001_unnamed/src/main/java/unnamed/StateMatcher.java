/*
 * Transform that casts its value to Transmission and returns whether its callInfo is the very same
 * object as target. The three kind branches perform the identical identity test, so kind does not
 * change the result; getClass throws NullPointerException on a null value.
 */
package unnamed;

public final class StateMatcher implements Transform {

    public final byte kind;
    public final CallInfo target;

    public StateMatcher(final CallInfo target, final byte kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final Object apply(final Object value) {
        byte selector = this.kind;
        CallInfo tgt = this.target;
        Transmission t = (Transmission) value;
        switch (selector) {
            case 0: {
                t.getClass();
                return t.callInfo == tgt;
            }
            case 1: {
                t.getClass();
                return t.callInfo == tgt;
            }
            default: {
                t.getClass();
                return t.callInfo == tgt;
            }
        }
    }
}
