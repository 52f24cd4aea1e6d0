/*
 * A two-argument function object that turns web URLs in a TextView's text into clickable spans
 * reporting to a callback. It reads the current text, lets Linkify mark web addresses, swaps each
 * URLSpan for a UrlClickSpan carrying the same URL and the callback, then puts the text back and
 * enables link movement. Text without any web URL is left as it was.
 */
package unnamed;

import kotlin.jvm.internal.FunctionReferenceImpl;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.text.style.URLSpan;
import android.text.util.Linkify;
import android.widget.TextView;

public final class WebUrlLinkifier extends FunctionReferenceImpl implements BinaryFunction {
    /**
     * Shared instance referring to RadioUtils.linkifyWebUrls, which takes a TextView and a
     * callback.
     */
    public static final WebUrlLinkifier WEB_URL_LINKIFIER = new WebUrlLinkifier(2, RadioUtils.class, "linkifyWebUrls", "linkifyWebUrls(Landroid/widget/TextView;Lkotlin/jvm/functions/Function1;)V", 1);

    public WebUrlLinkifier(int arity, Class owner, String name, String signature, int flags) {
        super(arity, owner, name, signature, flags);
    }

    @Override
    public final Object combine(Object p1, Object p2) {
        TextView textView = (TextView) p1;
        Transform onUrlClick = (Transform) p2;
        CharSequence content = textView.getText();
        // Null text leaves the view untouched.
        if (content != null) {
            String text = content.toString();


            if (text != null) {
                // Built from the plain string, so any spans already on the text are lost once
                // links are found and the text is replaced.
                SpannableString spannable = new SpannableString(text);
                // Mask 1 is Linkify.WEB_URLS, so only web addresses are linked, not emails or
                // phone numbers.
                Linkify.addLinks(spannable, 1);
                Object spanArray = spannable.getSpans(0, spannable.length(), URLSpan.class);
                URLSpan[] spans = (URLSpan[]) spanArray;

                // Replace each web link span with a span that reports clicks to the callback.
                if (spans.length != 0) {
                    for (int index = 0; index < spans.length; ++index) {
                        URLSpan span = spans[index];
                        // Start and end are read before removal, because a removed span no longer
                        // has a position.
                        int start = spannable.getSpanStart(span);
                        int end = spannable.getSpanEnd(span);
                        String url = span.getURL();
                        spannable.removeSpan(span);
                        // 33 is SPAN_EXCLUSIVE_EXCLUSIVE, so text typed at either edge does not
                        // join the link.
                        spannable.setSpan(new UrlClickSpan(url, onUrlClick), start, end, 33);
                    }
                    textView.setText(spannable);
                    // LinkMovementMethod is what lets taps on the spans reach their click
                    // handlers.
                    textView.setMovementMethod(LinkMovementMethod.getInstance());
                }
            }
        }

        // The result is always Unit; the work is done as a side effect on the view.
        return RadioUtils2.UNIT;
    }
}
