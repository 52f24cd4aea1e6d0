/*
 * Immutable holder of a single DelegateHolder payload.
 */
package unnamed;

public final class ModePayload {
    public final DelegateHolder payload;

    public ModePayload(DelegateHolder thunk) {
        this.payload = thunk;
    }
}
