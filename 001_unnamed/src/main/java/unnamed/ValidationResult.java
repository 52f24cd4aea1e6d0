package unnamed;

import java.util.List;

import kotlin.collections.EmptyList;

/** Why an entry can't be saved: a message resource and its format arguments. */
public final class ValidationResult {
    public final int messageRes;
    public final List formatArgs;

    public ValidationResult(int messageRes, List formatArgs) {
        this.messageRes = messageRes;
        this.formatArgs = formatArgs;
    }

    /** A message without arguments. */
    public ValidationResult(int messageRes) {
        this(messageRes, EmptyList.INSTANCE);
    }
}
