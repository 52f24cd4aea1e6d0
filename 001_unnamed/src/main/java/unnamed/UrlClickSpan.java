package unnamed;

import android.text.style.ClickableSpan;
import android.view.View;

/** A web link in a text (WebUrlLinkifier): a tap hands the link's URL to the callback. */
public final class UrlClickSpan extends ClickableSpan {
    public final String url;
    public final Transform onClick;

    public UrlClickSpan(String url, Transform onClick) {
        this.url = url;
        this.onClick = onClick;
    }

    @Override
    public void onClick(View widget) {
        this.onClick.apply(this.url);
    }
}
