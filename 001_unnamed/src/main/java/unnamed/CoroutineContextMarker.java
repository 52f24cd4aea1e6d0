/*
 * Serializable marker with two shared instances told apart by mode: mode 1 is the empty coroutine
 * context, with a fixed hash of 0 and a fixed name, while mode 0 keeps Object's identity hash and
 * default string.
 */
package unnamed;

import java.io.Serializable;

public final class CoroutineContextMarker implements Serializable {
    public final byte mode;

    public CoroutineContextMarker(byte b) {
        this.mode = b;
    }

    @Override
    public int hashCode() {
        switch ((int) this.mode) {
            case 1:
                return 0;

            default:
                return super.hashCode();
        }
    }

    @Override
    public String toString() {
        switch ((int) this.mode) {
            case 1:
                return "EmptyCoroutineContext";

            default:
                return super.toString();
        }
    }

    /**
     * The constructor is public, so more instances can be made; any mode other than 1 behaves like
     * this one.
     */
    public static final CoroutineContextMarker defaultContext = new CoroutineContextMarker((byte) 0);
    public static final CoroutineContextMarker emptyContext = new CoroutineContextMarker((byte) 1);

}
