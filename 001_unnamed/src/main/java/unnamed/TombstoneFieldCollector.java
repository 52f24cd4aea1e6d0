package unnamed;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

/**
 * Reads a thread of an Android tombstone (tombstone.proto) for the exit report; the tombstone itself
 * is read by DispatchFunction and each entry of its threads map by FieldHandler. Kind 3 is a thread,
 * whose current backtrace (field 4) is added as text lines, one per frame, and kind 4 one backtrace
 * frame. Every other field is skipped.
 */
public final class TombstoneFieldCollector implements BinaryFunction {
    public final byte kind;
    /** Kind 3: the frame lines read so far; kind 4: the frame's fields by number. */
    public final List frames = new ArrayList<>();
    public final HashMap frameFields = new HashMap<>();

    public TombstoneFieldCollector(byte kind) {
        this.kind = kind;
    }

    @Override
    public final Object combine(Object number, Object input) {
        int field = ((Number) number).intValue();
        ProtoReader reader = (ProtoReader) input;
        switch (kind) {
            case 3:
                if (field == 4 && reader.wireType == 2) {
                    TombstoneFieldCollector frame = new TombstoneFieldCollector((byte) 4);
                    reader.readSubReader().readFields(frame);
                    frames.add(frame.frameLine(frames.size()));
                } else {
                    reader.skipField();
                }
                break;
            default:
                // BacktraceFrame: rel_pc 1, function_name 4, function_offset 5, file_name 6.
                if ((field == 1 || field == 5) && reader.wireType == 0) {
                    frameFields.put(field, Long.valueOf(reader.readInt64()));
                } else if ((field == 4 || field == 6) && reader.wireType == 2) {
                    frameFields.put(field, reader.readString());
                } else {
                    reader.skipField();
                }
                break;
        }
        return RadioUtils2.UNIT;
    }

    /** The frame as debuggerd prints it: "#00 pc 0000000000012345  /lib/libc.so (abort+164)". */
    public final String frameLine(int index) {
        Long pc = (Long) frameFields.get(1);
        String file = (String) frameFields.get(6);
        String function = (String) frameFields.get(4);
        Long offset = (Long) frameFields.get(5);
        String line = String.format(Locale.US, "#%02d pc %016x  %s", index, pc != null ? pc : 0L, file != null ? file : "");
        if (function != null && function.length() > 0) {
            line = line + " (" + function + "+" + (offset != null ? offset : 0L) + ")";
        }
        return line;
    }
}
