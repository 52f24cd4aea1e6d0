/*
 * Kotlin function-reference object that works as a two-argument BinaryFunction, turning a string
 * and a DeviceState into a Pill. The shared INSTANCE records the reference's arity, owner class,
 * name and JVM signature.
 */
package unnamed;

import kotlin.jvm.internal.FunctionReferenceImpl;

public final class PillFunction extends FunctionReferenceImpl implements BinaryFunction {
    public static final PillFunction INSTANCE = new PillFunction(2, FaceStateText.class, "plain",
            "pill$plain(Ljava/lang/String;Lcom/tordavio/radio/radioface/ui/FaceStateText$PillTone;)Lcom/tordavio/radio/radioface/ui/FaceStateText$Pill;",
            0);
    
    public PillFunction(final int arity, final Class owner, final String name, final String signature, final int flags) {
        super(arity, owner, name, signature, flags);
    }
    
    @Override
    public final Object combine(final Object first, final Object second) {
        final String text = (String)first;
        final DeviceState deviceState = (DeviceState)second;
        // These getClass calls throw NullPointerException on a null argument before any Pill is
        // built.
        text.getClass();
        deviceState.getClass();
        return new Pill(text, deviceState, text);
    }
}
