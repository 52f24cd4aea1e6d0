/*
 * Adapts a RadioScreen into a Transform that passes each Decoded input to applyState and returns
 * the answer as a Boolean.
 */
package unnamed;

public final class FilterWrapper implements Transform {
    public final byte mode;
    public final RadioScreen predicate;

    public FilterWrapper(RadioScreen radioDriver, byte b) {
        this.mode = b;
        this.predicate = radioDriver;
    }

    @Override
    public final Object apply(Object obj) {
        // Mode 0 calls applyState with false and any other mode with true; with no predicate,
        // every input yields TRUE.
        switch (this.mode) {
            case 0:
                RadioScreen radioDriver = this.predicate;
                return radioDriver != null ? Boolean.valueOf(radioDriver.applyState(false, (Decoded) obj)) : Boolean.TRUE;
            default:
                radioDriver = this.predicate;
                return radioDriver != null ? Boolean.valueOf(radioDriver.applyState(true, (Decoded) obj)) : Boolean.TRUE;
        }
    }
}
