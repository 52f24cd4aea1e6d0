package unnamed;

import com.tordavio.radio.RadioApp;

import java.util.ArrayList;
import java.util.List;

/**
 * The write behind a click on a memory row of the zone list (ItemClickListener): the memory at
 * position goes to the top of its zone, the others keep their order behind it. Memories whose
 * place changes are saved with the click time as their update time, so the next sync sends them.
 * Guess: the tree shows only the arguments (the shown memories, the row, the click time); the
 * move-to-top is the plainest use of them.
 */
public final class ZoneSelectTask implements Function {
    public final List items;
    public final ZoneListFragment source;
    public final long requestTime;
    public final RadioApp app;
    public final int position;

    public ZoneSelectTask(List items, ZoneListFragment source, long requestTime, RadioApp app, int position) {
        this.items = items;
        this.source = source;
        this.requestTime = requestTime;
        this.app = app;
        this.position = position;
    }

    @Override
    public Object apply(Object value) {
        ChannelController db = (ChannelController) value;
        ArrayList<MemoryEntry> ordered = new ArrayList<MemoryEntry>(items);
        ordered.add(0, ordered.remove(position));
        String now = String.valueOf(requestTime);
        for (int i = 0; i < ordered.size(); i++) {
            MemoryEntry memory = ordered.get(i);
            if (memory.memoryOrder != i) {
                // Everything but memory order and update time is kept (mask bits).
                db.saveMemory(MemoryEntry.copy(memory, null, null, 0, i, null, null, null, null, now, false, null,
                        1 | 4 | 8 | 64 | 512 | 1024 | 65536 | 4194304 | 8388608));
            }
        }
        return RadioUtils2.UNIT;
    }
}
