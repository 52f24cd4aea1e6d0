package com.tordavio.radio;

import android.content.res.ColorStateList;
import android.os.Bundle;
import android.widget.Button;
import android.widget.CheckBox;

import com.google.android.material.color.MaterialColors;

import unnamed.ActivityBase;
import unnamed.AppLocator;
import unnamed.DispatchClickListener;
import unnamed.PrefKeys;
import unnamed.TermsAcceptClickListener;
import unnamed.TermsConsentCheckListener;

/**
 * Asks for consent to the terms version the server requires: the terms page opens in a
 * WebPageDialog, and the consent button works once both boxes are ticked. Accepting stores the
 * version, queues its sync and goes on to setup or the main screen.
 */
public final class TermsConsentActivity extends ActivityBase {
    /** Companion fields that the listeners read to make sure this class is initialized. */
    public static final int defaultValue = 0;
    public static final int initMarker = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_terms_consent);
        RadioApp app = AppLocator.getApp(this);

        CheckBox termsBox = findViewById(R.id.terms_check);
        CheckBox otherBox = findViewById(R.id.other_check);
        Button consentButton = findViewById(R.id.consent_button);
        int enabledBackground = MaterialColors.getColor(consentButton, androidx.appcompat.R.attr.colorPrimary);
        int disabledBackground = MaterialColors.getColor(consentButton, com.google.android.material.R.attr.colorSurfaceVariant);
        int enabledText = MaterialColors.getColor(consentButton, com.google.android.material.R.attr.colorOnPrimary);
        int disabledText = MaterialColors.getColor(consentButton, com.google.android.material.R.attr.colorOnSurfaceVariant);

        TermsConsentCheckListener checkListener = new TermsConsentCheckListener(termsBox, otherBox, consentButton,
                enabledBackground, disabledBackground, enabledText, disabledText, (byte) 0);
        termsBox.setOnCheckedChangeListener(checkListener);
        otherBox.setOnCheckedChangeListener(checkListener);
        updateConsentButton(termsBox, otherBox, consentButton, enabledBackground, disabledBackground, enabledText, disabledText);

        String version = (String) app.getPref(PrefKeys.TERMS_VERSION);
        String url = (String) app.getPref(PrefKeys.TERMS_URL);
        findViewById(R.id.view_terms_button).setOnClickListener(new DispatchClickListener(url, this, (byte) 19));
        consentButton.setOnClickListener(new TermsAcceptClickListener(app, version != null ? version : "", this, (byte) 2));
    }

    /** The consent button is live only while both boxes are ticked, and looks it. */
    public static void updateConsentButton(CheckBox termsBox, CheckBox otherBox, Button consentButton,
                                           int enabledBackground, int disabledBackground, int enabledText, int disabledText) {
        boolean enabled = termsBox.isChecked() && otherBox.isChecked();
        consentButton.setEnabled(enabled);
        consentButton.setBackgroundTintList(ColorStateList.valueOf(enabled ? enabledBackground : disabledBackground));
        consentButton.setTextColor(enabled ? enabledText : disabledText);
    }
}
