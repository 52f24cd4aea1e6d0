/*
 * Records that programming the RF module in one mode failed; ProgramResultAction raises it when
 * the module refuses or fails a program, and describe keeps ProgrammingError's default text.
 */
package unnamed;

/**
 * Equality, hash and text depend only on mode.
 */
public final class ProgramFailedState implements ProgrammingError {
    public final RfModuleMode mode;
    public ProgramFailedState(RfModuleMode mode) { this.mode = mode; }

    @Override
    public final String describe() {return ProgrammingError.super.describe();}
    @Override
    public final boolean equals(Object other) {
        // The same instance is equal at once; any other object must be a ProgramFailedState
        // holding the same mode.
        if(this != other){
            if(other instanceof ProgramFailedState o){
                // Modes are compared by identity.
                if(!(mode == o.mode)) return false;
                return true;
            }
            return false;
        } return true;
    }
    @Override
    public final int hashCode() { return mode.hashCode(); }
    @Override
    public final String toString() {return "ProgramFailed(mode=" + this.mode + ')';}
}
