/*
 * Holds a lookup table, sized to the number of ExitCause constants, whose entries give a switch
 * its case label; any entry left unset stays zero.
 */
package unnamed;

public abstract class ExitCauseSwitchMap {
    public static final int[] $SwitchMap$unnamed$ExitCause;

    // Maps ExitCause ordinals to switch case labels.
    static {
        int[] ordinals = new int[ExitCause.values().length];
        try {
            ExitCauseType switchedCase = ExitCause.SWITCHED_CASE;
            ordinals[5] = 1;
        } catch (NoSuchFieldError unused) {
        }
        $SwitchMap$unnamed$ExitCause = ordinals;
    }
}
