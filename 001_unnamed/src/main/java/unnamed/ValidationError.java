package unnamed;

import java.util.List;

/** Why the memory form can't be saved: a string resource and its format arguments. */
public final class ValidationError {
    public final int messageRes;
    public final List formatArgs;

    public ValidationError(int messageRes, List formatArgs) {
        this.messageRes = messageRes;
        this.formatArgs = formatArgs;
    }
}
