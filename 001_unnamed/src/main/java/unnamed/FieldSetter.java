package unnamed;

/**
 * kind 0 sets protocol, 1 sets bandwidth, 2 sets txChannel, and any other value sets rxChannel.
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
        // A null string throws before any model field is written.
        String str = (String) obj;
        switch (this.kind) {
            case 0:
                str.getClass();
                this.owner.model.protocol = TileLoader.findProtocolType(str);
                return RadioUtils2.UNIT;
            case 1:
                str.getClass();
                this.owner.model.bandwidth = RadioUtils2.findAaByKey(str);
                return RadioUtils2.UNIT;
            case 2:
                str.getClass();
                this.owner.model.txChannel = str;
                return RadioUtils2.UNIT;
            default:
                str.getClass();
                this.owner.model.rxChannel = str;
                return RadioUtils2.UNIT;
        }
    }
}
