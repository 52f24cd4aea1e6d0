package unnamed;

import android.text.InputFilter;
import android.text.method.TransformationMethod;
import android.widget.TextView;

import androidx.emoji2.viewsintegration.EmojiTextViewHelper;

/**
 * Emoji support of one TextView, on emoji2's EmojiTextViewHelper: adds the emoji input filter,
 * wraps the transformation method, and follows all-caps and the enabled flag.
 */
public final class TextViewEmojiDelegate {
    public final EmojiTextViewHelper helper;
    public boolean enabled = true;

    public TextViewEmojiDelegate(TextView textView) {
        // The caller checks that EmojiCompat is configured before each call.
        this.helper = new EmojiTextViewHelper(textView, true);
    }

    public void setCollapsed(boolean allCaps) {
        helper.setAllCaps(allCaps);
    }

    public void setExpanded(boolean enabled) {
        this.enabled = enabled;
        helper.setEnabled(enabled);
    }

    public TransformationMethod transformText(TransformationMethod transformationMethod) {
        return helper.wrapTransformationMethod(transformationMethod);
    }

    public InputFilter[] filterInputs(InputFilter[] inputFilters) {
        return helper.getFilters(inputFilters);
    }
}
