/*
 * Checkbox listener for the terms consent screen: on every change, it calls
 * TermsConsentActivity.updateConsentButton with the two checkboxes, the button and four stored
 * ints. Both mode values run the same update, and the new checked state passed in is not handed
 * on.
 */
package unnamed;

import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import com.tordavio.radio.TermsConsentActivity;

public final class TermsConsentCheckListener implements CompoundButton.OnCheckedChangeListener {
    public final byte mode;

    public final CheckBox termsBox;
    public final CheckBox otherBox;

    public final Button consentButton;

    public final int firstId;
    public final int secondId;
    public final int thirdId;
    public final int fourthId;

    /**
     * The two checkboxes, the button and the four ints are stored as they are and passed on in the
     * same order; the final byte sets the mode.
     */
    public TermsConsentCheckListener(CheckBox c1, CheckBox c2, Button b, int n1, int n2, int n3, int n4, byte b2) {
        this.mode = b2;

        this.termsBox = c1;
        this.otherBox = c2;
        this.consentButton = b;
        this.firstId = n1;
        this.secondId = n2;
        this.thirdId = n3;
        this.fourthId = n4;
    }

    @Override
    public final void onCheckedChanged(CompoundButton compoundButton1, boolean z) {
        switch ((int) this.mode) {
            case 0: {
                // read only to make sure the activity class is initialized
                int marker = TermsConsentActivity.initMarker;
                // Throws NullPointerException if the changed button is null.
                compoundButton1.getClass();
                TermsConsentActivity.updateConsentButton(this.termsBox, this.otherBox, this.consentButton, this.firstId, this.secondId, this.thirdId, this.fourthId);
                break;
            }
            default: {
                int marker = TermsConsentActivity.initMarker;
                compoundButton1.getClass();
                TermsConsentActivity.updateConsentButton(this.termsBox, this.otherBox, this.consentButton, this.firstId, this.secondId, this.thirdId, this.fourthId);
            }
        }
    }
}
