/*
 * Writes a string chosen in a spinner into one field of the SpinnerBinder's model. The power level
 * and bandwidth values are converted first, while the squelch values are stored as they come.
 * Every call returns RadioUtils2.UNIT.
 */
package unnamed;

/**
 * kind 0 sets powerLevel, 1 sets bandwidth, 2 sets rxSquelch, and any other value sets txSquelch.
 */
public final class FieldSetter implements Function {
    public final byte kind;
    public final SpinnerBinder owner;

    public FieldSetter(SpinnerBinder spinnerBinder, byte kind) {
        this.kind = kind;
        this.owner = spinnerBinder;
    }

    @Override
    public final Object apply(Object obj) {
        String str = (String) obj;
        switch (this.kind) {
            case 0:
                // A null value throws NullPointerException before the model is touched.
                str.getClass();
                // TileLoader.findProtocolType converts the text before it is stored as the power
                // level.
                this.owner.model.powerLevel = TileLoader.findProtocolType(str);
                return RadioUtils2.UNIT;
            case 1:
                str.getClass();
                // RadioUtils2.bandwidthOf converts the text into the stored bandwidth value.
                this.owner.model.bandwidth = RadioUtils2.bandwidthOf(str);
                return RadioUtils2.UNIT;
            case 2:
                str.getClass();
                this.owner.model.rxSquelch = str;
                return RadioUtils2.UNIT;
            default:
                str.getClass();
                this.owner.model.txSquelch = str;
                return RadioUtils2.UNIT;
        }
    }
}
