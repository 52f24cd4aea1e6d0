/*
 * Builds the radio settings screen from seven section holders, each wrapping one card of the
 * inflated layout, and feeds them stored integer preferences. onCreateView creates the holders and
 * sets up their theme pickers. onViewCreated then binds current values through pushSettingValues
 * and, on a fresh start, scrolls to the card named by the "section" argument. Holders are reset in
 * onDestroyView; tracked dialogs are dismissed and the holder list is dropped in onDestroy.
 */
package unnamed;

import com.tordavio.radio.R;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import com.tordavio.radio.RadioActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.Set;

public final class RadioSettingsFragment extends Fragment2 {
    /**
     * Set in onAttach and cleared in onDetach; stays null when neither the context nor its
     * component lookup supplies one.
     */
    public SettingsListener listener;
    /**
     * Dialogs tracked here are dismissed and forgotten in onDestroy.
     */
    public final Dialogs dialogRegistry = new Dialogs((byte) 1);
    /**
     * Null before onCreateView and after onDestroy, so every use checks for null first.
     */
    public List<PreferenceItemHolder> sectionViews;

    /**
     * Keys read by pushSettingValues; a key reaches the sections only if its stored string parses
     * as a base-10 integer.
     */
    public static final List<String> SETTING_KEYS = CollectionUtils2.listOf(
            "mic_gain",
            "tx_timeout",
            "mode",
            "qrg_offset_vhf",
            "qrg_offset_uhf",
            "alert_tones",
            "rx_blips",
            "keep_screen_on",
            "units_metric",
            "screen_ptt",
            "private_mode",
            "aprs_ssid",
            "aprs_ambiguous",
            "bt_ptt_hid",
            PrefKeys.BT_KEYCODE.key,
            "bt_audio",
            "bt_ptt_spp",
            "bt_ptt_advanced_expanded",
            "theme_variant",
            "font_scale",
            "night_mode",
            PrefKeys.APP_SETTING.key,
            PrefKeys.APP_OPTION.key,
            PrefKeys.APP_BEHAVIOUR.key
    );

    @Override
    public void onAttach(final Context context) {
        super.onAttach(context);
        // The context itself is tried first; the component lookup is a fallback used only when the
        // host is a RadioActivity.
        listener = context instanceof SettingsListener ? (SettingsListener) context : null;
        if (listener == null) {
            final var activity = context instanceof RadioActivity ? (RadioActivity) context : null;
            if (activity != null) {
                listener = (SettingsListener) activity.findComponent(SettingsListener.class);
            }
        }
    }

    @Override
    public View onCreateView(
            final LayoutInflater inflater,
            final ViewGroup container,
            final Bundle savedInstanceState
    ) {
        final var view = inflater.inflate(R.layout.fragment_radio_settings, container, false);

        final var app = AppLocator.getApp(requireContext());
        // Each holder wraps one card; requireNonNull fails at once if the layout lacks any of
        // these ids, and the general section shows its theme row unless the app hides it.
        sectionViews = CollectionUtils2.listOf(
                new GeneralSection(
                        this, Objects.requireNonNull(view.findViewById(R.id.prefs_general)),
                        !app.hideThemeRow
                ),
                new AudioSection(this, Objects.requireNonNull(view.findViewById(R.id.prefs_audio))),
                new SquelchSection(this, Objects.requireNonNull(view.findViewById(R.id.prefs_squelch))),
                new RadioSettingsRow(this, Objects.requireNonNull(view.findViewById(R.id.prefs_radio))),
                new NotificationPreferencesHolder(this, Objects.requireNonNull(view.findViewById(R.id.prefs_notifications))),
                new AboutSection(
                        this, Objects.requireNonNull(view.findViewById(R.id.prefs_about)),
                        Objects.requireNonNull(view.findViewById(R.id.llReleaseNotes))
                ),
                new AppContext(this, Objects.requireNonNull(view.findViewById(R.id.prefs_app)))
        );
        for (final var section : sectionViews) {
            section.setupThemePicker();
        }

        var dots = (TextView) view.findViewById(R.id.tvSettingsOptions);
        // The options control is hidden when the fragment sits in prefs_fragment_container and
        // shown otherwise, including when container is null.
        dots.setVisibility(
                container != null && container.getId() == R.id.prefs_fragment_container
                        ? View.GONE : View.VISIBLE);
        // The click handler expects the host activity to be a RadioActivity.
        dots.setOnClickListener(v -> ((RadioActivity) requireActivity()).onOpenDrawerClicked());
        return view;
    }

    @Override
    public void onViewCreated(
            final View view,
            final Bundle savedInstanceState
    ) {
        // Values are bound on every view creation, before any scrolling.
        pushSettingValues();
        // The jump to a section happens only on a fresh creation, not when state is restored.
        if (savedInstanceState == null) {
            final var args = getArguments();
            // The argument is matched against enum names; missing arguments, a missing key or an
            // unknown name leave section null, so nothing scrolls.
            final String sectionName = args != null ? args.getString("section") : null;
            SettingsSection section = null;
            for (final SettingsSection candidate : SettingsSection.entries) {
                if (Objects.equals(candidate.name(), sectionName)) {
                    section = candidate;
                    break;
                }
            }
            if (section != null) {
                final ScrollView scroll = view.findViewById(R.id.scroll_preferences);
                final ViewGroup card;
                // Ordinals 0 to 6 pick the cards in the same order the holders were built; any
                // other ordinal calls Errors.fail and stops.
                switch (section.ordinal()) {
                    case 0:
                        card = view.findViewById(R.id.prefs_general);
                        break;
                    case 1:
                        card = view.findViewById(R.id.prefs_audio);
                        break;
                    case 2:
                        card = view.findViewById(R.id.prefs_squelch);
                        break;
                    case 3:
                        card = view.findViewById(R.id.prefs_radio);
                        break;
                    case 4:
                        card = view.findViewById(R.id.prefs_notifications);
                        break;
                    case 5:
                        card = view.findViewById(R.id.prefs_about);
                        break;
                    case 6:
                        card = view.findViewById(R.id.prefs_app);
                        break;
                    default:
                        Errors.fail();
                        return;
                }

                // A card that is hidden or gone is not scrolled to.
                if (card.getVisibility() != View.VISIBLE) {
                    return;
                }

                // Posting defers the scroll until after layout, when card.getTop() holds the
                // laid-out position.
                scroll.post(() -> scroll.smoothScrollTo(0, card.getTop()));
            }
        }
    }

    /**
     * Reads every key in SETTING_KEYS, keeps those whose string parses as an integer, and hands
     * the resulting map to every holder; for example "mic_gain" stored as "12" yields mic_gain to
     * 12, while "abc" or a missing value adds no entry.
     */
    public void pushSettingValues() {
        final var app = AppLocator.getApp(requireContext());
        final var pairs = new ArrayList<Pair2>();
        for (final var k : SETTING_KEYS) {
            Pair2 pair = null;
            final var pref = app.preferences.getString(k);
            if (pref != null) {
                final var value = IntParser.toIntOrNull(pref, 10);
                if (value != null) {
                    pair = new Pair2(k, value.intValue());
                }
            }

            if (pair != null) {
                pairs.add(pair);
            }
        }

        final var map = MapUtils.mapFromPairList(pairs);
        // Preferences are still read when the holders are gone, but nothing is bound.
        if (sectionViews != null) {
            for (final var section : sectionViews) {
                section.bindState(map);
            }
        }
    }

    @Override
    public void onDetach() {
        listener = null;
        // marks the base lifecycle callback as handled
        mCalled = true;
    }

    @Override
    public void onDestroyView() {
        mCalled = true;
        // Holders are reset with the view but stay in the list until onDestroy.
        if (sectionViews != null) {
            for (final var section : sectionViews) {
                section.reset();
            }
        }
    }

    @Override
    public void onDestroy() {
        mCalled = true;
        final Set dialogs = dialogRegistry.dialogs;
        // iterate over a copy, then drop all tracked dialogs
        for (final Object dialog : ListUtils.toList(dialogs)) {
            // Each entry is cast to Dialog, so the registry must hold only dialogs.
            NotificationUtils.dismissIfAttached((Dialog) dialog);
        }
        dialogs.clear();

        // Dropping the list makes later pushSettingValues calls skip binding.
        sectionViews = null;
    }
}
