package unnamed;

import java.util.Locale;

/**
 * Works on one SPP receive buffer. Kind 0 reports a line that grew past 32 characters without a
 * terminator (once per reader, cut to 48 characters like the frame report); kind 1 turns an index
 * of the kept head bytes into two upper-case hex digits.
 */
public final class CharFormatter implements Transform {
    public final RxBuffer buffer;
    public final byte kind;

    public CharFormatter(RxBuffer buffer, byte kind) {
        this.buffer = buffer;
        this.kind = kind;
    }

    public final void emit(String text) {
        DiagReporter.reportEvent("bt_ptt_spp_overlong", new Pair2[]{new Pair2("frame", TextUtils2.take(text, 48)),
                new Pair2("index", Integer.valueOf(buffer.readPos))});
    }

    @Override
    public final Object apply(Object value) {
        int index = ((Number) value).intValue();
        return String.format(Locale.ROOT, "%02X", buffer.data[index] & 0xFF);
    }
}
