/*
 * Writes one string into a field of the binder's model, chosen by kind: 0 receive frequency text,
 * 1 transmit frequency text, 2 power level, 3 timeslot, anything else contact type. apply always
 * returns RadioUtils2.UNIT, and a null input throws at value.getClass().
 */
package unnamed;

public final class TextFieldSetter implements Transform {
    public final byte kind;
    public final SpinnerBinder target;


    public TextFieldSetter(SpinnerBinder binder, byte kind) {
        this.kind = kind;
        this.target = binder;
    }

    @Override
    public final Object apply(Object input) {
        byte kind = this.kind;
        SpinnerBinder target = this.target;
        String value = (String) input;
        switch (kind) {
            case 0:
                value.getClass();
                target.model.rxFreqText = value;
                return RadioUtils2.UNIT;
            case 1:
                value.getClass();
                target.model.txFreqText = value;
                return RadioUtils2.UNIT;
            case 2:
                value.getClass();
                PowerLevel.ENTRIES.getClass();
                // The power level comes from TileLoader.findProtocolType applied to the text.
                target.model.powerLevel = TileLoader.findProtocolType(value);
                return RadioUtils2.UNIT;
            case 3:
                value.getClass();
                // Only the exact string TS2 selects timeslot 2; any other value, including ts2,
                // gives 1.
                target.model.timeslot = value.equals("TS2") ? 2 : 1;
                return RadioUtils2.UNIT;
            default:
                value.getClass();
                ContactType.Companion.getClass();
                target.model.contactType = RadioUtils2.contactTypeOf(value);
                return RadioUtils2.UNIT;
        }
    }
}
