/*
 * Input filter that runs typed text through EmojiCompat once EmojiCompat is ready. While
 * EmojiCompat is loading or not yet started, text passes through unchanged and one lazily created
 * WeakFilterRefresher is registered for the init callback. After a failed load, text also passes
 * through unchanged.
 */
package unnamed;

import android.text.InputFilter;
import android.text.Spanned;
import android.widget.TextView;

import androidx.emoji2.text.EmojiCompat;

public final class InputTextFilter implements InputFilter {

    public WeakFilterRefresher pendingCallback;

    public final TextView view;

    public InputTextFilter(TextView view) {
        this.view = view;
    }

    @Override
    public final CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        TextView view = this.view;
        if (view.isInEditMode()) {
            return source;
        }

        int loadState = EmojiCompat.get().getLoadState();
        if (loadState != 0) {
            if (loadState == 1) {
                // Null input, or the view's own text being set into an empty field, is returned
                // without emoji processing.
                if (dend == 0 && dstart == 0 && dest.length() == 0 && source == view.getText() || source == null) {
                    return source;
                }

                // Only the range from start to end is processed; for example, start 2 and end 5
                // keeps three characters.
                if (start != 0 || end != source.length()) {
                    source = source.subSequence(start, end);
                }

                return EmojiCompat.get().process(source, 0, source.length());
            }

            if (loadState != 3) {
                return source;
            }
        }

        EmojiCompat compat = EmojiCompat.get();
        WeakFilterRefresher refresher = this.pendingCallback;
        if (refresher == null) {
            refresher = new WeakFilterRefresher(view, this);
            this.pendingCallback = refresher;
        }

        compat.registerInitCallback(refresher);
        return source;
    }
}
