/*
 * Builds per-item match tables between an old and a new list from a list of diagonal runs
 * (snakes). The constructor frames the snake list with an origin snake and an end sentinel, marks
 * the items inside each snake, then pairs leftover old and new items whose contents match.
 * takeMatch pulls a queued pending change by position.
 */
package unnamed;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

public final class SequenceMatcher {
    public final ArrayList snakes;

    /** Per old index: (newMatchIndex << 4) | tag, or 0 if unmatched */
    public final int[] oldMatches;

    /** Per new index: (oldMatchIndex << 4) | tag, or 0 if unmatched */
    public final int[] newMatches;

    public final CompatWrapper input;
    public final int oldLength;
    public final int newLength;
    public final boolean complete = true;

    public SequenceMatcher(CompatWrapper inputCompat, ArrayList snakes, int[] oldMatches, int[] newMatches) {
        this.snakes = snakes;
        this.oldMatches = oldMatches;
        this.newMatches = newMatches;
        Arrays.fill(this.oldMatches, 0);
        Arrays.fill(this.newMatches, 0);
        this.input = inputCompat;
        // The wrapped target holds the old list on the left and the new list on the right; only
        // their sizes are read here.
        MultiTaskRunnable oldNewPair = (MultiTaskRunnable) inputCompat.target;
        this.oldLength = ((List) oldNewPair.left).size();
        this.newLength = ((List) oldNewPair.right).size();

        // A (0,0,0) snake is prepended unless one already starts at the origin, and a zero-size
        // snake at (oldLength, newLength) is appended, so every gap before a snake, including the
        // trailing one, gets scanned.
        Snake first = snakes.isEmpty() ? null : (Snake) snakes.get(0);
        if (first == null || first.x != 0 || first.y != 0) {
            snakes.add(0, new Snake(0, 0, 0));
        }

        snakes.add(new Snake(oldLength, newLength, 0));

        for (Object obj : snakes) {
            Snake snake = (Snake) obj;
            for (int i = 0; i < snake.size; i++) {
                int oldNext = snake.x + i;
                int newNext = snake.y + i;
                // Tag 1 marks a pair inside a snake where areItemsTheSame holds and tag 2 one
                // where it does not; the partner index is shifted left four bits, so new index 3
                // with tag 1 is stored as 49, and 0 stays free for unmatched.
                int tag = inputCompat.areItemsTheSame(oldNext, newNext) ? 1 : 2;
                this.oldMatches[oldNext] = (newNext << 4) | tag;
                this.newMatches[newNext] = (oldNext << 4) | tag;
            }
        }

        // Pair still unmatched old items with unmatched new items lying outside the snakes
        if (complete) {
            int oldNextX = 0;
            for (Object obj2 : snakes) {
                Snake snake2 = (Snake) obj2;
                for (int i = oldNextX; i < snake2.x; ++i) {
                    if (this.oldMatches[i] == 0) {
                        int newNextY = 0;
                        Outer:
                        for (Object obj3 : snakes) {
                            Snake snake3 = (Snake) obj3;
                            // Only new indices in the gaps before each snake are tried, since
                            // newNextY jumps past each snake's range; the first unmatched one with
                            // equal contents wins, tagged 8 when areItemsTheSame also holds and 4
                            // otherwise.
                            while (newNextY < snake3.y) {
                                if (this.newMatches[newNextY] == 0 && inputCompat.areContentsTheSame(i, newNextY)) {
                                    int tag;
                                    if (inputCompat.areItemsTheSame(i, newNextY)) {
                                        tag = 8;
                                    } else {
                                        tag = 4;
                                    }

                                    this.oldMatches[i] = (newNextY << 4) | tag;
                                    this.newMatches[newNextY] = (i << 4) | tag;
                                    break Outer;
                                }

                                ++newNextY;
                            }

                            newNextY = snake3.y + snake3.size;
                        }
                    }
                }

                oldNextX = snake2.x + snake2.size;
            }
        }
    }

    /** Removes the first matching change and shifts the offsets of the changes after it. */
    public static PendingChange takeMatch(ArrayDeque changePool, int index, boolean removal) {
        PendingChange pending = null;
        Iterator it = changePool.iterator();
        while (it.hasNext()) {
            PendingChange change = (PendingChange) it.next();
            if (change.position == index && change.reversed == removal) {
                pending = change;
                it.remove();
                break;
            }
        }
        // When nothing matches, the first loop has used up the iterator, so nothing shifts and
        // null is returned; otherwise only the changes after the removed one move down for a
        // removal or up for an insertion.
        while (it.hasNext()) {
            PendingChange change = (PendingChange) it.next();
            if (removal) {
                --change.currentPosition;
            } else {
                ++change.currentPosition;
            }
        }
        return pending;
    }
}
