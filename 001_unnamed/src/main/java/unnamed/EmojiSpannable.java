/*
 * Forwards every read to a wrapped Spannable, and only setSpan and removeSpan call prepareToWrite
 * first. safeToWrite starts false just for PrecomputedText. The first write then swaps the
 * delegate for a copy, and all later writes go to that copy.
 */
package unnamed;

import android.text.PrecomputedText;
import android.text.Spannable;
import android.text.SpannableString;

import java.util.stream.IntStream;

/**
 * The text the emoji processor adds its spans to. A PrecomputedText cannot take new spans, so the
 * first change turns it into a plain SpannableString.
 */
public final class EmojiSpannable implements Spannable {
    public Spannable delegate;
    public boolean safeToWrite;

    public EmojiSpannable(Spannable spannable) {
        this.delegate = spannable;
        // Any other Spannable is written to in place.
        this.safeToWrite = !(spannable instanceof PrecomputedText);
    }

    /**
     * The copy is made at most once. Afterwards the caller's original object no longer receives
     * the spans, so results must be read through this wrapper.
     */
    public final void prepareToWrite() {
        if (!this.safeToWrite) {
            // The SpannableString copy carries over the text and its existing spans.
            this.delegate = new SpannableString(this.delegate);
            this.safeToWrite = true;
        }
    }

    @Override
    public final void setSpan(Object what, int start, int end, int flags) {
        prepareToWrite();
        this.delegate.setSpan(what, start, end, flags);
    }

    @Override
    public final void removeSpan(Object what) {
        prepareToWrite();
        this.delegate.removeSpan(what);
    }

    @Override
    public final <T> T[] getSpans(int start, int end, Class<T> type) {
        // Reads never copy, so before the first write they see the original's spans.
        return this.delegate.getSpans(start, end, type);
    }

    @Override
    public final int getSpanStart(Object tag) {
        return this.delegate.getSpanStart(tag);
    }

    @Override
    public final int getSpanEnd(Object tag) {
        return this.delegate.getSpanEnd(tag);
    }

    @Override
    public final int getSpanFlags(Object tag) {
        return this.delegate.getSpanFlags(tag);
    }

    @Override
    public final int nextSpanTransition(int start, int limit, Class type) {
        return this.delegate.nextSpanTransition(start, limit, type);
    }

    @Override
    public final int length() {
        return this.delegate.length();
    }

    @Override
    public final char charAt(int index) {
        return this.delegate.charAt(index);
    }

    @Override
    public final CharSequence subSequence(int start, int end) {
        return this.delegate.subSequence(start, end);
    }

    @Override
    public final IntStream chars() {
        return this.delegate.chars();
    }

    /**
     * Streams come from the delegate's own implementation, before or after the swap.
     */
    @Override
    public final IntStream codePoints() {
        return this.delegate.codePoints();
    }

    @Override
    public final String toString() {
        return this.delegate.toString();
    }
}
