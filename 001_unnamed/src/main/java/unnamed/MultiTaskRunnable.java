/*
 * Runs one of two jobs chosen by kind, and the generic fields hold different objects depending on
 * which constructor filled them. Kind 0 computes the matching runs between two lists. It
 * repeatedly finds a middle snake inside a subrange, splits the range around that snake, and
 * collects the snakes. The sorted snakes and the comparator become a SequenceMatcher, which is
 * handed to the owning AsyncLoader's executor. Kind 1 puts a dropdown adapter of suggestion
 * strings on an AutoCompleteTextView, but only while its generation still matches the
 * SearchSession counter and the activity is alive.
 */
package unnamed;

import android.app.Activity;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;

import com.tordavio.radio.RadioActivity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class MultiTaskRunnable implements Runnable {
    public final int generation;
    public final Object left;
    public final Object right;
    public final Object payload;
    public final Object owner;
    /**
     * 0 selects the list diff and any other value selects the suggestion update. The two
     * constructors set 0 and 1.
     */
    public final byte kind;

    /**
     * Kind 1 fields: generation is compared with the counter on left, right is the activity, owner
     * is the text view, and payload holds the suggestions.
     */
    public MultiTaskRunnable(int generation, SearchSession left, RadioActivity right, ArrayList payload, AutoCompleteTextView owner) {
        this.kind = 1;
        this.generation = generation;
        this.left = left;
        this.right = right;
        this.payload = payload;
        this.owner = owner;
    }

    /**
     * Kind 0 fields: left is the old list, right is the new list, and owner supplies the executor
     * that receives the result.
     */
    public MultiTaskRunnable(AsyncLoader owner, List left, List right, int generation, Runnable payload) {
        this.kind = 0;
        this.owner = owner;
        this.left = left;
        this.right = right;
        this.generation = generation;
        this.payload = payload;
    }

    @Override
    public final void run() {
        byte kind = this.kind;
        Object left = this.left;
        Object right = this.right;
        Object owner = this.owner;
        switch (kind) {
            case 0:
                // Myers diff of the two lists (forward and backward snake search); the result goes to the executor
                CompatWrapper comparator = new CompatWrapper(this, (byte) 11);
                // The comparator is called with an old-list index first and a new-list index
                // second, matching the x and y bounds used below.
                int oldSize = ((List)left).size();
                int newSize = ((List)right).size();
                ArrayList diffs = new ArrayList();
                ArrayList stack = new ArrayList();
                ArrayList pool = new ArrayList();
                IntRect range = new IntRect();
                // The first range spans both lists whole: left..right indexes the old list and
                // top..bottom the new one. Every range popped later is a sub-rectangle of this
                // one.
                range.left = 0;
                range.right = oldSize;
                range.top = 0;
                range.bottom = newSize;
                stack.add(range);
                // The size is the total length rounded up to even, plus one, so diagonals from -D
                // to D fit after shifting by offset. Example: oldSize 3 and newSize 4 give
                // (8/2)*2+1 = 9 slots and offset 4. Because d stays below 4, the widest access k±1
                // reaches only indices 0 and 8.
                int max = (((newSize + oldSize + 1) / 2) * 2) + 1;
                int[] forward = new int[max];
                int offset = max / 2;
                int[] backward = new int[max];
                for (; !stack.isEmpty();) {
                    IntRect currentRange = (IntRect) stack.remove(stack.size() - 1);
                    DiffSnake snake = null;
                    // A range that is empty in either direction needs no search. snake stays null
                    // and the range goes back to the pool.
                    if (currentRange.getWidth() >= 1 && currentRange.getHeight() >= 1) {
                        // Half the range's total length bounds d, because the forward and backward
                        // searches each cover about half of the edit path.
                        int maxD = ((currentRange.getWidth() + currentRange.getHeight() + 1) / 2);
                        // Seeding diagonal 1 lets the d = 0 step at k = 0 read its start x from
                        // this slot. That slot holds the range's left edge going forward and its
                        // right edge going backward.
                        int v = offset + 1;
                        forward[v] = currentRange.left;
                        backward[v] = currentRange.right;
                        for (int d = 0; d < maxD; d++) {
                            int delta;
                            // The forward pass tests for overlap only when width and height differ
                            // by an odd amount. The backward pass tests only in the even case, so
                            // each parity is checked once per d.
                            if (Math.abs(currentRange.getWidth() - currentRange.getHeight()) % 2 == 1) {
                                delta = 1;
                            } else {
                                delta = 0;
                            }
                            int diagonal = currentRange.getWidth() - currentRange.getHeight();
                            for (int k = -d; k <= d; k += 2) {
                                int startX;
                                int x;
                                // Pick the predecessor diagonal. Coming from k-1 is a horizontal
                                // step (x+1); coming from k+1 is a vertical step (x unchanged). At
                                // k = -d only k+1 exists, and at k = d only k-1.
                                if (k != -d && (k == d || forward[k + 1 + offset] <= forward[k - 1 + offset])) {
                                    startX = forward[k - 1 + offset];
                                    x = startX + 1;
                                } else {
                                    startX = forward[k + 1 + offset];
                                    x = startX;
                                }
                                // y follows from x and the diagonal. Example: with left 0, top 0,
                                // k 1 and x 3, y is 2.
                                int startY = (currentRange.top + (x - currentRange.left)) - k;
                                int y = startY;
                                // After a vertical step, the recorded start moves up one row so
                                // the snake includes that step. At d = 0 there is no step.
                                if (d != 0 && x == startX) {
                                    startY--;
                                }
                                while (x < currentRange.right && y < currentRange.bottom && comparator.areContentsTheSame(x, y)) {
                                    x++;
                                    y++;
                                }
                                forward[k + offset] = x;
                                if (delta != 0) {
                                    // Forward diagonal k lines up with backward diagonal
                                    // (width-height)-k. If the backward reach there is at or
                                    // before x, the two paths have met and this is the middle
                                    // snake.
                                    int backwardK = diagonal - k;
                                    if (backwardK >= -d + 1) {
                                        if (backwardK <= d - 1 && backward[backwardK + offset] <= x) {
                                            DiffSnake snake2 = new DiffSnake();
                                            snake2.startX = startX;
                                            snake2.startY = startY;
                                            snake2.endX = x;
                                            snake2.endY = y;
                                            snake2.reverse = false;
                                            snake = snake2;
                                            break;
                                        }
                                    }
                                }
                            }
                            if (snake != null) {
                                break;
                            }
                            int deltaB;
                            if ((currentRange.getWidth() - currentRange.getHeight()) % 2 == 0) {
                                deltaB = 1;
                            } else {
                                deltaB = 0;
                            }
                            int diagonalB = currentRange.getWidth() - currentRange.getHeight();
                            for (int k2 = -d; k2 <= d; k2 += 2) {
                                int startX;
                                int x;
                                // Mirror of the forward choice: coming from k-1, x goes down by
                                // one; coming from k+1, x stays the same.
                                if (k2 != -d && (k2 == d || backward[k2 + 1 + offset] >= backward[k2 - 1 + offset])) {
                                    startX = backward[k2 - 1 + offset];
                                    x = startX - 1;
                                } else {
                                    startX = backward[k2 + 1 + offset];
                                    x = startX;
                                }
                                // y is derived from the distance to the range's bottom-right
                                // corner along the backward diagonal.
                                int startY = currentRange.bottom - (currentRange.right - x - k2);
                                int y = startY;
                                if (d != 0 && x == startX) {
                                    startY++;
                                }
                                // Walk back along the diagonal while the preceding items match.
                                while (x > currentRange.left && y > currentRange.top && comparator.areContentsTheSame(x - 1, y - 1)) {
                                    x--;
                                    y--;
                                }
                                backward[k2 + offset] = x;
                                if (deltaB != 0) {
                                    int forwardK = diagonalB - k2;
                                    if (forwardK >= -d) {
                                        // Overlap with the forward reach ends the search. The
                                        // snake is stored from its diagonal start to the step
                                        // point, with reverse set.
                                        if (forwardK <= d && forward[forwardK + offset] >= x) {
                                            DiffSnake snake3 = new DiffSnake();
                                            snake3.startX = x;
                                            snake3.startY = y;
                                            snake3.endX = startX;
                                            snake3.endY = startY;
                                            snake3.reverse = true;
                                            snake = snake3;
                                            break;
                                        }
                                    }
                                }
                            }
                            if (snake != null) {
                                break;
                            }
                        }
                    }
                    if (snake != null) {
                        // A zero-length snake adds nothing to the result but still splits the
                        // range.
                        if (snake.length() > 0) {
                            Snake result;
                            // Unequal x and y spans mean the snake includes one non-diagonal step.
                            // A forward snake skips that step by starting one row lower (vertical)
                            // or one column further (horizontal). A reverse snake has the step at
                            // its end, so its start is kept. Equal spans mean a pure diagonal run
                            // of endX-startX matches.
                            if (snake.endY - snake.startY != snake.endX - snake.startX) {
                                if (snake.reverse) {
                                    result = new Snake(snake.startX, snake.startY, snake.length());
                                } else if (snake.endY - snake.startY > snake.endX - snake.startX) {
                                    result = new Snake(snake.startX, snake.startY + 1, snake.length());
                                } else {
                                    result = new Snake(snake.startX + 1, snake.startY, snake.length());
                                }
                            } else {
                                result = new Snake(snake.startX, snake.startY, snake.endX - snake.startX);
                            }
                            diffs.add(result);
                        }
                        // Split around the snake. The head runs from the range's top-left to the
                        // snake start and reuses a pooled IntRect when one is free. The popped
                        // range itself becomes the tail from the snake end to the bottom-right; it
                        // is pushed last, so it is processed next.
                        IntRect head;
                        if (pool.isEmpty()) {
                            head = new IntRect();
                        } else {
                            head = (IntRect) pool.remove(pool.size() - 1);
                        }
                        head.left = currentRange.left;
                        head.top = currentRange.top;
                        head.right = snake.startX;
                        head.bottom = snake.startY;
                        stack.add(head);
                        currentRange.right = currentRange.right;
                        currentRange.bottom = currentRange.bottom;
                        currentRange.left = snake.endX;
                        currentRange.top = snake.endY;
                        stack.add(currentRange);
                    } else {
                        // A range with no snake is finished, and its IntRect is kept for reuse as
                        // a later head.
                        pool.add(currentRange);
                    }
                }
                // Snakes are collected in stack order, so they are sorted with ThemeResolver.ORDER
                // before the matcher is built.
                Collections.sort(diffs, ThemeResolver.ORDER);
                // The matcher is not returned. It is passed on to the owner's executor inside a
                // kind-4 TaskRunner.
                SequenceMatcher result = new SequenceMatcher(comparator, diffs, forward, backward);
                ((AsyncLoader)owner).executor.execute(new TaskRunner(this, result, (byte) 4));
                return;
            default:
                ArrayList items = (ArrayList) this.payload;
                AutoCompleteTextView view = (AutoCompleteTextView) owner;
                Activity activity = (RadioActivity) right;
                // Only the latest request may update the suggestions
                if (this.generation == ((SearchSession) left).generation.get()) {
                    // The adapter uses the activity as its context, so nothing is set once the
                    // activity is finishing or destroyed.
                    if (!activity.isFinishing()) {
                        if (!activity.isDestroyed()) {
                            view.setAdapter(new ArrayAdapter(activity, android.R.layout.simple_dropdown_item_1line, (List) items));
                            // Once those checks pass the new adapter is always installed, but the
                            // dropdown opens only for a focused view with at least one suggestion.
                            if (view.hasFocus()) {
                                if (!items.isEmpty()) {
                                    view.showDropDown();
                                }
                            }
                        }
                    }
                }
                return;
        }
    }
}
