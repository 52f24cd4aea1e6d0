package unnamed;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

/**
 * Reads the fields of an Android tombstone (tombstone.proto) for the exit report. Kind 1 is the
 * tombstone: its tid (field 6) goes to keyRef, its abort message (field 14) to abortRef, and each
 * entry of its threads map (field 16) to framesByKey. Kind 2 is one map entry (key 1, thread 2),
 * kind 3 a thread, whose current backtrace (field 4) is added as text lines, one per frame, and
 * kind 4 one backtrace frame. Every other field is skipped.
 */
public final class TombstoneFieldCollector implements BinaryFunction {
    public final ValueHolder keyRef;
    public final ValueHolder abortRef;
    public final HashMap framesByKey;
    public final byte kind;
    /** Kind 3: the frame lines read so far; kind 4: the frame's fields by number. */
    public final List frames = new ArrayList<>();
    public final HashMap frameFields = new HashMap<>();

    public TombstoneFieldCollector(ValueHolder keyRef, ValueHolder abortRef, HashMap framesByKey, byte kind) {
        this.keyRef = keyRef;
        this.abortRef = abortRef;
        this.framesByKey = framesByKey;
        this.kind = kind;
    }

    @Override
    public final Object combine(Object number, Object input) {
        int field = ((Number) number).intValue();
        ProtoReader reader = (ProtoReader) input;
        switch (kind) {
            case 1:
                if (field == 6 && reader.wireType == 0) {
                    keyRef.value = Long.valueOf(reader.readInt64());
                } else if (field == 14 && reader.wireType == 2) {
                    abortRef.value = reader.readString();
                } else if (field == 16 && reader.wireType == 2) {
                    TombstoneFieldCollector entry = new TombstoneFieldCollector(new ValueHolder(), null, null, (byte) 2);
                    reader.readSubReader().readFields(entry);
                    if (entry.keyRef.value != null) {
                        framesByKey.put(entry.keyRef.value, entry.frames);
                    }
                } else {
                    reader.skipField();
                }
                break;
            case 2:
                if (field == 1 && reader.wireType == 0) {
                    keyRef.value = Long.valueOf(reader.readInt64());
                } else if (field == 2 && reader.wireType == 2) {
                    TombstoneFieldCollector thread = new TombstoneFieldCollector(null, null, null, (byte) 3);
                    reader.readSubReader().readFields(thread);
                    frames.addAll(thread.frames);
                } else {
                    reader.skipField();
                }
                break;
            case 3:
                if (field == 4 && reader.wireType == 2) {
                    TombstoneFieldCollector frame = new TombstoneFieldCollector(null, null, null, (byte) 4);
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
