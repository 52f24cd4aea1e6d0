/*
 * Row view holder that finds its nine TextViews once when constructed, so binding reuses the
 * references instead of searching the view tree on every bind. Every lookup must succeed: a
 * missing view fails construction with a NullPointerException from the getClass check, before the
 * cast.
 */
package unnamed;

import android.view.View;
import android.widget.TextView;

public final class TextRowHolder extends BaseViewHolder {
    public final TextView detailText;
    public final TextView bearingText;
    public final TextView distanceText;
    public final TextView callsignText;
    public final TextView locationText;
    public final TextView statusText;
    public final TextView subtitleText;
    public final TextView modeText;
    public final TextView valueText;

    public TextRowHolder(View view) {
        super(view);
        View viewB = view.findViewById(2131297172);
        viewB.getClass();
        this.callsignText = (TextView) viewB;
        View viewB2 = view.findViewById(2131297178);
        viewB2.getClass();
        this.locationText = (TextView) viewB2;
        View viewB3 = view.findViewById(2131297171);
        viewB3.getClass();
        this.modeText = (TextView) viewB3;
        View viewB4 = view.findViewById(2131297169);
        viewB4.getClass();
        this.statusText = (TextView) viewB4;
        View viewB5 = view.findViewById(2131297179);
        viewB5.getClass();
        this.detailText = (TextView) viewB5;
        View viewB6 = view.findViewById(2131297180);
        viewB6.getClass();
        this.subtitleText = (TextView) viewB6;
        View viewB7 = view.findViewById(2131297177);
        viewB7.getClass();
        this.valueText = (TextView) viewB7;
        View viewB8 = view.findViewById(2131297170);
        viewB8.getClass();
        this.distanceText = (TextView) viewB8;
        View viewB9 = view.findViewById(2131297168);
        viewB9.getClass();
        this.bearingText = (TextView) viewB9;
    }

    /**
     * Sets the text and hides the view when the text is empty: an empty string gives GONE (8),
     * anything else VISIBLE (0). A null string throws on length() after setText has already run.
     */
    public static void setTextOrHide(TextView textView, String str) {
        textView.setText(str);
        textView.setVisibility(str.length() == 0 ? 8 : 0);
    }
}
