package unnamed;

import java.io.Serializable;

/**
 * A state of the module link a resent frame belongs to (FrameResender): resends stop as soon as
 * the link's current state is another object. Shape only: the tree names no states, so a state is
 * known by its identity and a name for logs.
 */
public final class DecoderState implements Serializable {
    public final String name;

    public DecoderState(String name) {
        this.name = name;
    }

    @Override
    public String toString() {
        return name;
    }
}
