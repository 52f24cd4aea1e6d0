/*
 * Holds two lists, posts and cancels, behind final references; equality, hash and text form are
 * all derived from both lists.
 */
package unnamed;

import java.util.ArrayList;

public final class AlertUpdate {
    public final ArrayList posts;
    public final ArrayList cancels;

    public AlertUpdate(ArrayList posts, ArrayList cancels) {
        this.posts = posts;
        this.cancels = cancels;
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        boolean equals;
        if (other instanceof AlertUpdate) {
            final AlertUpdate update = (AlertUpdate) other;
            equals = posts.equals(update.posts) && cancels.equals(update.cancels);
        } else {
            equals = false;
        }
        return equals;
    }

    @Override
    public final int hashCode() {
        // The hash is the cancels hash plus 31 times the posts hash. Equal list pairs therefore
        // hash alike, matching equals, and swapping the two lists usually changes the result.
        return this.cancels.hashCode() + this.posts.hashCode() * 31;
    }

    @Override
    public final String toString() {
        return "AlertUpdate(posts=" + this.posts + ", cancels=" + this.cancels + ')';
    }
}
