/*
 * Turns each known error state into a fixed message: four singletons are matched by equals, and
 * the power-on and program failure states insert their mode's name.
 */
package unnamed;

public interface ProgrammingError {
    default String describe() {
        if (equals(NoHardware.INSTANCE)) {
            return "No hardware initialized";
        }
        if (equals(ResetFailed.INSTANCE)) {
            return "Reset failed";
        }
        if (equals(OpenPortFailed.INSTANCE)) {
            return "Failed to open control port";
        }
        if (equals(ChannelBusy.INSTANCE)) {
            return "Channel busy";
        }
        if (this instanceof PowerOnFailedState) {
            return "Failed to power on module for " + ((PowerOnFailedState) this).mode.name();
        }
        if (this instanceof ProgramFailedState) {
            return MixUtils.concatThreeStrings("Failed to program ", ((ProgramFailedState) this).mode.name(), " channel");
        }
        // Any other implementation reaches Errors.unreachable; null is returned only if that call
        // returns normally.
        Errors.unreachable();
        return null;
    }
}
