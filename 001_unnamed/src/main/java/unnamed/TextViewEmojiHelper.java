package unnamed;

import android.text.InputFilter;
import android.text.method.TransformationMethod;
import android.widget.TextView;

import androidx.emoji2.text.EmojiCompat;

/**
 * Every call passes through to the delegate only when EmojiCompat is configured. Otherwise transformations
 * and filters come back unchanged.
 */
public final class TextViewEmojiHelper {

    public final TextViewEmojiDelegate helper;

    public TextViewEmojiHelper(TextView textView) {
        this.helper = new TextViewEmojiDelegate(textView);
    }

    public final void setCollapsed(boolean enabled) {
        boolean initialized = EmojiCompat.isConfigured();
        if (!(initialized != false)) return;
        this.helper.setCollapsed(enabled);
    }

    public final void setExpanded(boolean enabled) {
        boolean initialized = EmojiCompat.isConfigured();
        // While EmojiCompat is not configured the flag is still stored on the delegate, so isActive() reflects it.
        // setCollapsed has no such fallback, and its value is dropped.
        if (!(initialized != false)) {
            this.helper.enabled = enabled;
            return;
        }
        this.helper.setExpanded(enabled);
    }

    public final TransformationMethod transformText(TransformationMethod transformationMethod) {
        boolean initialized = EmojiCompat.isConfigured();
        if (!(initialized != false)) return transformationMethod;
        return this.helper.transformText(transformationMethod);
    }

    public final InputFilter[] filterInputs(InputFilter[] inputFilters) {
        boolean initialized = EmojiCompat.isConfigured();
        if (!(initialized != false)) return inputFilters;
        return this.helper.filterInputs(inputFilters);
    }

    public final boolean isActive() {
        return this.helper.enabled;
    }
}
