/*
 * Picks one of many sort orders by the type byte fixed at construction, so a single class serves
 * as the comparator for keyed items, pairs, files, views, prefetch tasks, transmissions, repeater
 * entries and other records. Each case casts both arguments to the type it expects, so objects of
 * another type throw ClassCastException. Most cases hand the extracted keys to
 * ArrayMapper.compareValues; those that pass the right argument first reverse that method's order.
 */
package unnamed;

import android.app.ApplicationExitInfo;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import java.io.File;
import java.util.Comparator;
import java.util.Locale;
import java.util.WeakHashMap;

import org.json.JSONObject;

public final class ItemComparator implements Comparator {
    /**
     * Selects the comparison branch; values without a case of their own fall into the default,
     * which orders files by modification time.
     */
    public final byte type;

    public ItemComparator(byte type) {
        this.type = type;
    }

    @Override
    public final int compare(Object left, Object right) {
        // Starts at -1 so branches that return it unchanged place the left argument first; case 10
        // may overwrite it with a difference.
        int result = -1;
        // Read only by case 23, where it stays 0 unless the left transmitter has a tone.
        int leftExtrasScore = 0;

        switch (this.type) {
            case 0 -> {
                return ArrayMapper.compareValues(((KeyedItem) left).key, ((KeyedItem) right).key);
            }
            case 1 -> {
                return ArrayMapper.compareValues((Integer) ((Pair2) left).first, (Integer) ((Pair2) right).first);
            }
            case 2 -> {
                // Right is passed before left, reversing the Boolean order that case 1 uses for
                // Integers.
                return ArrayMapper.compareValues((Boolean) ((Pair2) right).first, (Boolean) ((Pair2) left).first);
            }
            case 3 -> {
                return ArrayMapper.compareValues(((FriendRecord) left).presence, ((FriendRecord) right).presence);
            }
            case 4 -> {
                // The arguments are swapped, so stations calling CQ come first.
                return ArrayMapper.compareValues(((ActiveUser) right).cq, ((ActiveUser) left).cq);
            }
            case 5 -> {
                View leftView = (View) left;
                View rightView = (View) right;
                float leftZ = leftView.getZ();
                float rightZ = rightView.getZ();
                // Views with the higher elevation come first
                if (leftZ > rightZ) {
                    return result;
                } else {
                    // Equal elevations return 0, leaving their relative order to the sort.
                    return leftZ < rightZ ? 1 : 0;
                }
            }
            case 6 -> {
                // Cases 6, 7 and 16 all order files by lastModified through compareValues.
                return ArrayMapper.compareValues(((File) left).lastModified(), ((File) right).lastModified());
            }
            case 7 -> {
                return ArrayMapper.compareValues(((File) left).lastModified(), ((File) right).lastModified());
            }

            case 8 -> {
                return ArrayMapper.compareValues(((File) left).getName(), ((File) right).getName());
            }

            case 9 -> {
                // Plain difference of x values: x 3 against x 7 gives -4, so the smaller x comes
                // first.
                return ((Snake) left).x - ((Snake) right).x;
            }

            case 10 -> {
                PrefetchTask leftTask = (PrefetchTask) left;
                PrefetchTask rightTask = (PrefetchTask) right;
                RecyclerView leftRecyclerView = leftTask.recyclerView;
                // Tasks with a RecyclerView sort ahead of tasks without one: when only one has a
                // view, the left-has-view case returns -1 and the other falls through to 1.
                if ((leftRecyclerView == null) != (rightTask.recyclerView == null)) {
                    if (leftRecyclerView != null) {
                        return result;
                    }
                } else {
                    boolean leftImmediate = leftTask.immediate;
                    // With equal immediacy, higher velocity wins, then shorter distance;
                    // velocities 5 (left) and 9 (right) give 9 - 5 = 4, placing the right task
                    // first.
                    if (leftImmediate == rightTask.immediate) {
                        result = rightTask.velocity - leftTask.velocity;
                        if (result != 0) {
                            return result;
                        }

                        result = leftTask.distance - rightTask.distance;
                        if (result != 0) {
                            return result;
                        }

                        return 0;
                    }

                    // Otherwise immediate tasks come first: -1 when the left one is immediate, 1
                    // from the final return when the right one is.
                    if (leftImmediate) {
                        return result;
                    }
                }

                return 1;
            }
            case 11 -> {
                // Right before left reverses compareValues's order on startedAt; case 17 repeats
                // this comparison.
                return ArrayMapper.compareValues(((Transmission) right).startedAt, ((Transmission) left).startedAt);
            }

            case 12 -> {
                // Orders by the class MemorySync.classifyMemory assigns to each pair's first
                // element; case 13 does the same for bare MemoryEntry objects.
                return ArrayMapper.compareValues(MemorySync.classifyMemory(((TypedPair) left).first), MemorySync.classifyMemory(((TypedPair) right).first));
            }

            case 13 -> {
                return ArrayMapper.compareValues(MemorySync.classifyMemory((MemoryEntry) left), MemorySync.classifyMemory((MemoryEntry) right));
            }

            case 14 -> {
                // Each argument wraps a SatellitePass in ValueHolder.value; passes compare by
                // their aosTimeMs.
                return ArrayMapper.compareValues(((SatellitePass) ((ValueHolder) left).value).aosTimeMs, ((SatellitePass) ((ValueHolder) right).value).aosTimeMs);
            }
            case 15 -> {
                // Orders process exit records by their getTimestamp value.
                return ArrayMapper.compareValues(((ApplicationExitInfo) left).getTimestamp(), ((ApplicationExitInfo) right).getTimestamp());
            }

            case 16 -> {
                return ArrayMapper.compareValues(((File) left).lastModified(), ((File) right).lastModified());
            }
            case 17 -> {
                return ArrayMapper.compareValues(((Transmission) right).startedAt, ((Transmission) left).startedAt);
            }
            case 18 -> {
                JSONObject rightJson = (JSONObject) right;
                JSONObject leftJson = (JSONObject) left;
                // Objects lacking saved_at_ms count as 0, and passing right first reverses
                // compareValues's order on the saved times.
                return ArrayMapper.compareValues(rightJson.optLong("saved_at_ms", 0L), leftJson.optLong("saved_at_ms", 0L));
            }

            case 19 -> {
                return ArrayMapper.compareValues(((RepeaterEntry) left).frequency, ((RepeaterEntry) right).frequency);
            }
            case 20 -> {
                // Callsigns are lowercased with Locale.ROOT so the comparison ignores case
                // whatever the device locale; a null callsign throws NullPointerException.
                String leftName = ((RepeaterEntry) left).callsign.toLowerCase(Locale.ROOT);
                leftName.getClass();
                String rightName = ((RepeaterEntry) right).callsign.toLowerCase(Locale.ROOT);
                rightName.getClass();
                return ArrayMapper.compareValues(leftName, rightName);
            }
            case 21 -> {
                // Entries without a distance sort last
                Double leftDistance = ((RepeaterEntry) left).distance;
                double leftValue;
                if (leftDistance != null) {
                    leftValue = leftDistance;
                } else {
                    // A repeater 12.5 away therefore compares below one with a null distance,
                    // which becomes Double.MAX_VALUE.
                    leftValue = Double.MAX_VALUE;
                }

                Double rightDistance = ((RepeaterEntry) right).distance;
                double rightValue;
                if (rightDistance != null) {
                    rightValue = rightDistance;
                } else {
                    rightValue = Double.MAX_VALUE;
                }

                return ArrayMapper.compareValues(leftValue, rightValue);
            }
            case 22 -> {
                // Rank is compared right against left, reversing compareValues's order.
                return ArrayMapper.compareValues(((UpNextItem) right).rank, ((UpNextItem) left).rank);
            }
            case 23 -> {
                // Transmitters with more known data sort first
                Transmitter rightTransmitter = (Transmitter) right;
                Transmitter leftTransmitter = (Transmitter) left;
                int rightDetailsScore;
                if (rightTransmitter.description != null) {
                    rightDetailsScore = 2;
                } else {
                    rightDetailsScore = 0;
                }

                int leftDetailsScore;
                if (leftTransmitter.description != null) {
                    leftDetailsScore = 2;
                } else {
                    leftDetailsScore = 0;
                }

                int rightExtrasScore;
                if (rightTransmitter.plToneHz != null) {
                    rightExtrasScore = 1;
                } else {
                    rightExtrasScore = 0;
                }

                if (leftTransmitter.plToneHz != null) {
                    leftExtrasScore = 1;
                }

                // Each score is 2 for a description plus 1 for a PL tone, so 0 to 3; a transmitter
                // with both (3) precedes one with only a description (2).
                return ArrayMapper.compareValues(rightExtrasScore + rightDetailsScore, leftDetailsScore + leftExtrasScore);
            }
            case 24 -> {
                // Compares the Double in each pair's second slot, whereas cases 1 and 2 use the
                // first.
                return ArrayMapper.compareValues((Double) ((Pair2) left).second, (Double) ((Pair2) right).second);
            }
            default -> {
                File leftFile = (File) left;
                File rightFile = (File) right;
                // Boxes both modification times and uses Long.compareTo, so older files come
                // first; a missing file reports 0 from lastModified and sorts earliest.
                return Long.valueOf(leftFile.lastModified()).compareTo(Long.valueOf(rightFile.lastModified()));
            }
        }
    }

    public ItemComparator(MemorySync memorySync, byte type) {
        this.type = type;
    }
}
