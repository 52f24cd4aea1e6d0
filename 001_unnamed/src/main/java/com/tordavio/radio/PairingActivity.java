/*
 * Lets the user pair this device by typing a six-letter code, or by opening an https pairing link
 * that carries one. onCreate first reads any link code. A user who already holds a bearer token is
 * sent straight on through routeToNextScreen. An expired app stops at a dialog that cannot be
 * cancelled. Otherwise onCreate builds the form, pre-fills the link code and asks the user to
 * confirm it. submit normalizes the typed code, marks the screen busy through setLoading, and
 * queues a PairDeviceTask on the app's interactive executor, which calls back through the same
 * instance.
 */
package com.tordavio.radio;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.LocaleList;
import android.text.InputFilter;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import java.net.URI;
import java.net.URISyntaxException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Objects;

import androidx.appcompat.app.AppCompatDelegate;
import androidx.core.graphics.Insets;
import androidx.core.os.LocaleListCompat;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowCompat;
import androidx.core.view.WindowInsetsCompat;

import unnamed.CallsignInputFilter;
import unnamed.DelegateHolder;
import unnamed.AlertBuilder;
import unnamed.AppConfig;
import unnamed.StringUtils;
import unnamed.ActivityBase;
import unnamed.NotificationUtils;
import unnamed.SplashScreenDelegate;
import unnamed.CollectionUtils3;
import unnamed.PrefKeys;
import unnamed.RadioHelpers;
import unnamed.SetupStep;
import unnamed.Logger;
import unnamed.AlertParams;
import unnamed.AuthStore;
import unnamed.IntentExtrasCleaner;
import unnamed.Errors;
import unnamed.DialogClickListener;
import unnamed.AppLocator;
import unnamed.PairingClickListener;
import unnamed.PairDeviceTask;
import unnamed.TextUtils2;
import unnamed.PairingCodeWatcher;

public final class PairingActivity extends ActivityBase {
    public static final int DEFAULT_VALUE;
    /**
     * Changed only through setLoading; while it is true, submit returns at once, so a second tap
     * cannot queue a second pairing task.
     */
    public boolean busy;
    public boolean unusedFlag;
    /**
     * The view fields stay null until onCreate binds them after setContentView, so every later use
     * checks them and fails with the field's name.
     */
    public EditText inputCode;
    public Button pairButton;
    public ProgressBar progress;
    public TextView textError;
    /**
     * Set only when a valid code came from the launch link; submit tells the task whether the
     * typed code still equals it.
     */
    public String expectedCode;

    static {
        DEFAULT_VALUE = 0;
    }

    @Override
    public final void attachBaseContext(Context context) {
        // Calling getClass on a null argument throws NullPointerException, so this line works as a
        // null check; the same pattern recurs below.
        context.getClass();
        // The locale must be applied before the base context is attached so the activity's
        // resources resolve in the chosen languages.
        super.attachBaseContext(wrapLocale(context));
    }

    @Override
    public final void onConfigurationChanged(Configuration configuration) {
        configuration.getClass();
        super.onConfigurationChanged(configuration);
        NotificationUtils.applyScreenOrientation(this, configuration);
    }

    @Override
    public final void onCreate(Bundle bundle) {
        (Build.VERSION.SDK_INT >= 31 ? new SplashScreenDelegate(this) : new DelegateHolder(this)).applyAppTheme();
        super.onCreate(bundle);
        Configuration configuration = getResources().getConfiguration();
        configuration.getClass();
        NotificationUtils.applyScreenOrientation(this, configuration);
        RadioApp app = AppLocator.getApp(this);
        int themeResId = app.getThemeOverlay();
        Number number = themeResId;
        // A theme overlay id of 0 means none, so applyStyle runs only for a real style, with
        // force=true overriding attributes already set.
        if (themeResId == 0) {
            number = null;
        }
        if (number != null) {
            int intValue = number.intValue();
            getTheme().applyStyle(intValue, true);
        }
        prepareWindow(this);
        Intent intent = getIntent();
        // safeEquals accepts a null action, so a launch without an intent or action simply counts
        // as not a link.
        boolean isViewIntent = RadioHelpers.safeEquals(intent != null ? intent.getAction() : null, "android.intent.action.VIEW");
        String code;
        // Only an https link to the pairing page with exactly one "code" parameter yields a code
        l1: {
            l2: {
                if (isViewIntent) {
                    Intent launchIntent = getIntent();
                    String dataString;
                    if (launchIntent != null) {
                        dataString = launchIntent.getDataString();
                    } else {
                        dataString = null;
                    }
                    URI uri;
                    try {
                        if (dataString == null) {
                            break l2;
                        }
                        uri = new URI(dataString);
                    } catch (URISyntaxException e) {
                        break l2;
                    }
                    // The link must use https, the expected host, no user info, and the default or
                    // explicit port 443, and its path must be exactly "/pair". For example, a link
                    // on port 8443 fails, as does one whose path is "/pair/".
                    if (StringUtils.equalsIgnoreCase(uri.getScheme(), "https") && StringUtils.equalsIgnoreCase(uri.getHost(), "my.portal.example")
                            && uri.getRawUserInfo() == null && (uri.getPort() == -1 || uri.getPort() == 443)
                            && RadioHelpers.safeEquals(uri.getPath(), "/pair")) {
                        String rawQuery = uri.getRawQuery();
                        // A missing query is treated as empty, so it yields no "code" entries and
                        // therefore no code.
                        Iterable iterable = TextUtils2.split(rawQuery == null ? "" : rawQuery, new char[]{'&'});
                        ArrayList list = new ArrayList<>();
                        for (Object item : iterable) {
                            Object copy;
                            Object original = copy = item;
                            // The parameter name is compared exactly and case-sensitively, so
                            // "Code=..." is ignored.
                            if (TextUtils2.substringBefore((String) copy, '=').equals("code")) {
                                list.add(original);
                            }
                        }
                        ArrayList values = new ArrayList<>(CollectionUtils3.sizeOrDefault(list));
                        int size = list.size();
                        int i = 0;
                        while (i < size) {
                            Object item = list.get(i);
                            i++;
                            String entry = (String) item;
                            entry.getClass();
                            // The value is everything after the first '='. An entry with no '='
                            // gives an empty value, which normalizePairingCode later rejects
                            // because it does not have six characters.
                            int eqIndex = TextUtils2.indexOf(entry, '=', 0, false);
                            String value;
                            if (eqIndex == -1) {
                                value = "";
                            } else {
                                eqIndex++;
                                value = entry.substring(eqIndex, entry.length());
                            }
                            values.add(value);
                        }
                        // Exactly one "code" parameter is required. "?code=abc-def&x=1" yields
                        // "ABCDEF", while "?code=ABCDEF&code=GHJKMN" yields null, so neither code
                        // is used.
                        String pairCode = (String) (values.size() == 1 ? values.get(0) : null);
                        if (pairCode != null) {
                            code = normalizePairingCode(pairCode);
                            break l1;
                        }
                    }
                }
            }
            // Reached when the launch is not a link, the URI cannot be parsed, any URL check
            // fails, or the count of "code" values is not one.
            code = null;
        }
        AuthStore authStore = app.authStore;
        // A stored bearer token means the device is already paired; the toast appears only when a
        // link opened the screen, and no form is built.
        if ((authStore != null ? authStore.getBearerToken() : null) != null) {
            if (isViewIntent) {
                Toast.makeText(this, 2131822092, 1).show();
            }
            routeToNextScreen();
            return;
        }
        // The dialog is not cancellable, and the early return means no content view is set, so
        // only its two buttons lead anywhere.
        if (app.expired) {
            Object[] dateArgs = {new SimpleDateFormat("MMMM d, yyyy", Locale.US).format(new Date(1807298914350L))};
            AlertBuilder alert = new AlertBuilder(this);
            String title = getString(2131820897);
            ((AlertParams) alert.target).title = title;
            String message = getString(2131820845, dateArgs);
            AlertParams params = (AlertParams) alert.target;
            params.message = message;
            params.cancelable = false;
            alert.setPositiveButton(getString(2131820628), new DialogClickListener(this, (byte) 0));
            alert.setNegativeButton(getString(2131820613), new DialogClickListener(this, (byte) 2));
            alert.show();
            return;
        }
        // Each lookup below is followed by getClass, so a layout missing one of these ids fails
        // here rather than at first use.
        setContentView(2131492892);
        applyWindowInsets(this, true);
        View inputView = findViewById(2131296586);
        inputView.getClass();
        this.inputCode = (EditText) inputView;
        View buttonView = findViewById(2131296414);
        buttonView.getClass();
        this.pairButton = (Button) buttonView;
        View progressView = findViewById(2131296855);
        progressView.getClass();
        progress = (ProgressBar) progressView;
        View errorView = findViewById(2131297073);
        errorView.getClass();
        textError = (TextView) errorView;
        TextView input = this.inputCode;
        if (input == null) {
            RadioHelpers.throwLateinit("inputCode");
            throw null;
        }
        input.setFilters((InputFilter[]) new CallsignInputFilter[]{new CallsignInputFilter()});
        TextView spacedInput = this.inputCode;
        if (spacedInput == null) {
            RadioHelpers.throwLateinit("inputCode");
            throw null;
        }
        // Letter spacing is in ems; for example, font scale 1.3 gives 0.3 and font scale 1.5 or
        // more gives 0.1.
        spacedInput.setLetterSpacing(getResources().getConfiguration().fontScale >= 1.5F ? 0.1F : 0.3F);
        TextView watchedInput = this.inputCode;
        if (watchedInput == null) {
            RadioHelpers.throwLateinit("inputCode");
            throw null;
        }
        // The watcher receives the link code, which may be null.
        watchedInput.addTextChangedListener(new PairingCodeWatcher(this, code));
        View pairView = this.pairButton;
        if (pairView == null) {
            RadioHelpers.throwLateinit("btnPair");
            throw null;
        }
        // The byte argument picks the listener's action; the confirm dialog below reuses kind 0,
        // the same kind as the pair button.
        pairView.setOnClickListener(new PairingClickListener(this, (byte) 0));
        findViewById(2131296396).setOnClickListener(new PairingClickListener(this, (byte) 1));
        findViewById(2131296389).setOnClickListener(new PairingClickListener(this, (byte) 2));
        // With a link code, the field is filled and a dialog offers to pair with it; expectedCode
        // is set first so a submit from that dialog can match it.
        if (code != null) {
            expectedCode = code;
            TextView codeField = this.inputCode;
            if (codeField == null) {
                RadioHelpers.throwLateinit("inputCode");
                throw null;
            }
            codeField.setText(code);
            AlertBuilder alert = new AlertBuilder(this);
            alert.setTitle(2131820926);
            String message = getString(2131820861, code);
            ((AlertParams) alert.target).message = message;
            alert.setPositiveButton(2131821858, new PairingClickListener(this, (byte) 0));
            alert.setNegativeButton(2131820832, null);
            alert.show();
        } else if (isViewIntent) {
            String error = getString(2131821023);
            error.getClass();
            showError(error);
        }
    }

    /**
     * switchAccount is passed unchanged to PairDeviceTask.
     */
    public final void submit(boolean switchAccount) {
        if (busy) {
            return;
        }
        EditText input = this.inputCode;
        if (input == null) {
            RadioHelpers.throwLateinit("inputCode");
            throw null;
        }
        // Input that does not normalize shows the error, formatted with the length 6, and sends
        // nothing.
        String code = normalizePairingCode(input.getText().toString());
        if (code == null) {
            String string = getString(2131822099, Integer.valueOf(6));
            string.getClass();
            showError(string);
            return;
        }
        // Compared after normalization, so typing "abc def" still matches a link code "ABCDEF".
        boolean equals = code.equals(expectedCode);
        // Busy is set before the error is hidden and before the task is queued, so the form is
        // locked before any work starts.
        setLoading(true);
        View view = textError;
        if (view == null) {
            RadioHelpers.throwLateinit("textError");
            throw null;
        }
        view.setVisibility(8);
        RadioApp app = AppLocator.getApp(this);
        // The task runs on the app's executor, not on this call's thread.
        app.interactiveExecutor.execute(new PairDeviceTask(app, equals, switchAccount, this, code));
    }

    /**
     * Any failure to open the page, such as no app handling the URL, is logged as a warning with
     * the exception message, or the class name when there is none, and is not rethrown.
     */
    public final void openPortal(String url) {
        try {
            startActivity(new Intent("android.intent.action.VIEW", Objects.requireNonNull(Uri.parse(url))));
            return;
        } catch (Exception e) {
            String message = e.getMessage();
            Logger.log('W', "UR-UI", "Portal page open failed: %s",
                    new Object[]{message == null ? e.getClass().getSimpleName() : message});
            return;
        }
    }

    public final void routeToNextScreen() {
        RadioApp app = AppLocator.getApp(this);
        // The step is RADIO when setup is not pending, TERMS when setup is pending and terms
        // consent is required, and SETUP otherwise.
        boolean setupPending = (Boolean) RadioApp.readPreference(app, PrefKeys.SETUP_PENDING);
        boolean termsRequired = app.isTermsConsentRequired();
        int ordinal = (!setupPending ? SetupStep.RADIO : termsRequired ? SetupStep.TERMS : SetupStep.SETUP).ordinal();
        // The branches go by ordinal: 0 opens TermsConsentActivity, 1 opens SetupActivity, and 2
        // opens RadioActivity; any other ordinal reaches Errors.noWhenBranchMatched.
        if (ordinal != 0) {
            if (ordinal != 1) {
                if (ordinal == 2) {
                    List keys = IntentExtrasCleaner.FRIEND_EXTRA_KEYS;
                    Intent intent = getIntent();
                    intent.getClass();
                    Intent target = new Intent(this, RadioActivity.class);
                    // The launch intent's extras are copied onto the radio screen's intent; the
                    // setup branch does the same, but the terms branch does not.
                    RadioHelpers.forwardLaunchExtras(intent, target);
                    startActivity(target);
                    // finish removes this screen from the back stack after the next one is
                    // started.
                    finish();
                    return;
                }
                Errors.noWhenBranchMatched();
                return;
            }
            Intent intent = getIntent();
            intent.getClass();
            List keys = IntentExtrasCleaner.FRIEND_EXTRA_KEYS;
            Intent target = new Intent(this, SetupActivity.class);
            RadioHelpers.forwardLaunchExtras(intent, target);
            startActivity(target.addFlags(268435456));
            finish();
            return;
        }
        // Only the terms and setup branches add the extra flag to their intents.
        startActivity(new Intent(this, TermsConsentActivity.class).addFlags(268435456));
        finish();
    }

    /**
     * While busy, the progress bar is visible and both the pair button and the input are disabled;
     * all three views must already be bound by onCreate.
     */
    public final void setLoading(boolean busyState) {
        busy = busyState;
        View view = progress;
        if (view == null) {
            RadioHelpers.throwLateinit("progress");
            throw null;
        }
        view.setVisibility(busyState ? 0 : 8);
        View pairView = this.pairButton;
        if (pairView == null) {
            RadioHelpers.throwLateinit("btnPair");
            throw null;
        }
        boolean enabled = !busyState;
        pairView.setEnabled(enabled);
        View input = this.inputCode;
        if (input == null) {
            RadioHelpers.throwLateinit("inputCode");
            throw null;
        }
        input.setEnabled(enabled);
    }

    /**
     * The error text is set before the view is made visible, so an earlier message never shows in
     * place of the new one.
     */
    public final void showError(String message) {
        TextView view = textError;
        if (view == null) {
            RadioHelpers.throwLateinit("textError");
            throw null;
        }
        view.setText(message);
        View errorView = textError;
        if (errorView == null) {
            RadioHelpers.throwLateinit("textError");
            throw null;
        }
        errorView.setVisibility(0);
    }

    /**
     * The context in the languages chosen for the app, or as it is when none was chosen.
     */
    public static Context wrapLocale(Context context) {
        LocaleListCompat locales = AppCompatDelegate.getApplicationLocales();
        if (locales.isEmpty()) {
            return context;
        }
        // The current configuration is copied, so the original context's configuration is left
        // unchanged.
        Configuration configuration = new Configuration(context.getResources().getConfiguration());
        configuration.setLocales(LocaleList.forLanguageTags(locales.toLanguageTags()));
        return context.createConfigurationContext(configuration);
    }

    /**
     * The content is laid out behind the system bars; applyWindowInsets pads it back.
     */
    public static void prepareWindow(ActivityBase activity) {
        WindowCompat.setDecorFitsSystemWindows(activity.getWindow(), false);
    }

    /**
     * Pads the content by the system bars and, with withIme, by the keyboard too.
     */
    public static void applyWindowInsets(ActivityBase activity, boolean withIme) {
        View content = activity.findViewById(android.R.id.content);
        ViewCompat.setOnApplyWindowInsetsListener(content, (view, insets) -> {
            // Insets of the combined types take the largest value per side; for example, a
            // 48-pixel navigation bar and a 900-pixel keyboard give a bottom padding of 900 when
            // withIme is true.
            int types = WindowInsetsCompat.Type.systemBars() | (withIme ? WindowInsetsCompat.Type.ime() : 0);
            Insets bars = insets.getInsets(types);
            view.setPadding(bars.left, bars.top, bars.right, bars.bottom);
            // Returning CONSUMED stops child views from receiving these insets and applying them a
            // second time.
            return WindowInsetsCompat.CONSUMED;
        });
    }

    /**
     * The code upper-cased and without spaces and dashes when that leaves exactly six of the
     * letters the code field admits (CallsignInputFilter), else null.
     */
    public static String normalizePairingCode(String text) {
        // Locale.US keeps upper-casing independent of the device language, for example Turkish
        // dotted i; "ab c-de f" becomes "ABCDEF".
        String code = text.replace(" ", "").replace("-", "").toUpperCase(Locale.US);
        // The length is checked after spaces and dashes are removed, so "ABC-DEF" passes but
        // "ABCDEFG" does not.
        if (code.length() != 6) {
            return null;
        }
        for (int i = 0; i < code.length(); i++) {
            // Each character must be one of these letters; for example, "ABCDEO" is rejected
            // because O is not in the set, and any digit is rejected.
            if (!TextUtils2.contains("ABCDEFGHJKMNPQRSTUVWXYZ", code.charAt(i))) {
                return null;
            }
        }
        return code;
    }
}
