package unnamed;

import java.util.function.Consumer;

/**
 * Hands a future's value to a Transform, chosen by kind. Kind 1 (TimedFetchTask): a network list
 * that arrived after the deadline goes to its late-result handler.
 */
public final class TransformConsumer implements Consumer {
    public final Transform target;
    public final byte kind;

    public TransformConsumer(Transform target, byte kind) {
        this.target = target;
        this.kind = kind;
    }

    @Override
    public final void accept(Object value) {
        switch (this.kind) {
            case 1:
                this.target.apply(value);
                return;
            default:
                Errors.noWhenBranchMatched();
        }
    }
}
