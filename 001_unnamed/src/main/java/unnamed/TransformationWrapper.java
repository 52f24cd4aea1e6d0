package unnamed;

import android.graphics.Rect;
import android.text.method.TransformationMethod;
import android.view.View;

import androidx.emoji2.text.EmojiCompat;

/**
 * A {@link TransformationMethod} that runs an incoming {@code CharSequence} through an optional
 * delegate first, then, if EmojiCompat has finished loading, hands that result to EmojiCompat.process.
 * Emoji replacement is skipped in edit mode and while EmojiCompat is not loaded. This preserves any
 * earlier transformations (like password masking) while ensuring the final output contains emoji
 * when supported.
 *
 * The focus callback ({@link #onFocusChanged}) simply forwards the event to the wrapped delegate to
 * maintain consistent focus behavior.
 */
public final class TransformationWrapper
implements TransformationMethod
{
    /**
     * Optional delegate that performs the initial transformation (e.g., password masking).
     */
    public final TransformationMethod delegate;

    /**
     * Constructs a wrapper around an existing {@link TransformationMethod}.
     *
     * @param transform the original transformation method to wrap (may be {@code null})
     */
    public TransformationWrapper(TransformationMethod transform)
    {
        // A null delegate leaves the text unchanged apart from emoji processing.
        this.delegate = transform;
    }

    /**
     * Returns a transformed {@link CharSequence} of the given input:
     * <ol>
     *   <li>Editor-mode early-exit: if {@code view.isInEditMode()} the source is returned as-is.</li>
     *   <li>Applies the delegate transformation (if present).</li>
     *   <li>If EmojiCompat is loaded, passes the sequence to {@code EmojiCompat.process}.</li>
     * </ol>
     *
     * @param source the original text/later-stage text being rendered
     * @param view  the target {@link View} whose state may influence transformation
     * @return a new or same {@link CharSequence} with emoji replaced when possible; original if not loaded
     */
    @Override
    public final CharSequence getTransformation(CharSequence source, View view)
    {
        // view must not be null. In edit mode, even the delegate is skipped.
        if (view.isInEditMode())
        {
            return source;
        }

        TransformationMethod transform = this.delegate;
        if (transform != null)
        {
            // Run earlier transformations (e.g., password masking) first
            source = transform.getTransformation(source, view);
        }

        // A null result, from either the source or the delegate, is returned without emoji
        // processing. EmojiCompat.get() throws when EmojiCompat was never initialized, so
        // initialization must come before any text is shown.
        if (source != null && EmojiCompat.get().getLoadState() == EmojiCompat.LOAD_STATE_SUCCEEDED)
        {
            // Replace matching emoji with their spans when compat is loaded
            EmojiCompat emoji = EmojiCompat.get();

            // The whole sequence, from 0 to its length, is processed.
            return emoji.process(source, 0, source.length());
        }
        else
        {
            return source;
        }
    }

    /**
     * Forwards focus change events to the underlying delegate, if any, to preserve consistent behavior.
     *
     * @param view the view whose focus changed
     * @param source original unprocessed text
     * @param focused whether the view gained focus
     * @param direction focus direction hint
     * @param prev previously focused rectangle, or {@code null}
     */
    @Override
    public final void onFocusChanged(View view, CharSequence source, boolean focused, int direction, Rect prev)
    {
        TransformationMethod transform = this.delegate;
        // Without a delegate, focus changes are ignored.
        if (transform != null)
        {
            transform.onFocusChanged(view, source, focused, direction, prev);
        }
    }
}
