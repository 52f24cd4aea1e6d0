/*
 * Shows a propagation report made of solar indices, band conditions and an optional local weather
 * card, all drawn by the single rendering method bindPropagation. When the view is created, a JSON
 * copy stored in preferences is parsed and painted at once, and then a server fetch is handed to a
 * background task. The main-looper handler holds one pending refreshTask, posted five minutes
 * after each resume and removed on pause and destroy. A failed fetch sets fetchFailed, and the age
 * label then turns highlighted. View fields live from onCreateView until onDestroy, so every use
 * of them checks for null first.
 */
package unnamed;

import androidx.core.view.accessibility.AccessibilityNodeInfoCompat;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.os.BaseBundle;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.tordavio.radio.RadioActivity;
import com.tordavio.radio.RadioApp;

import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;
import java.time.Instant;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.time.ZoneOffset;
import java.time.format.DateTimeFormatter;
import java.time.format.DateTimeParseException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Propagation conditions screen: solar indices, band conditions and a local weather card.
 * The data is refreshed from the server every five minutes while the screen is resumed.
 */
public final class PropagationFragment extends Fragment2
{
    /**
     * Thirty minutes expressed in seconds (1800). updateCacheAge multiplies it by 1000 to compare
     * against milliseconds, so a copy fetched 31 minutes ago counts as stale.
     */
    private static final long CACHE_WARN_SECONDS = 30 * 60;

    // updated_at arrives in UTC: DATE_TIME_FORMATTER parses it, SHORT_DATE_TIME_FORMATTER prints it in local time.
    public static final DateTimeFormatter DATE_TIME_FORMATTER = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss", Locale.US);
    /**
     * Prints minute precision only, so the seconds that DATE_TIME_FORMATTER accepts are dropped
     * from the label.
     */
    public static final DateTimeFormatter SHORT_DATE_TIME_FORMATTER = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm", Locale.US);

    /** Delay of the background refresh while the screen is visible. */
    private static final long FIVE_MINUTES_MILLIS = 300000L;

    /**
     * Bound to the main looper, so refreshTask runs on the UI thread where views may be touched.
     * onDestroy clears everything queued on it.
     */
    public final Handler uiHandler = new Handler(Looper.getMainLooper());

    /**
     * Resolved from the hosting activity in onAttach. It stays null when the context is not a
     * RadioActivity, and it is cleared again in onDetach.
     */
    public PropagationHost activityHost;

    /** Set while attached to a RadioActivity; null otherwise. */
    public PropagationListener listener;

    /**
     * The weather card last built by bindPropagation, or null when the report carried no weather.
     * It is reset in onDestroy.
     */
    public WeatherCard currentPropagation;
    public TextView conditionView;
    public TextView updatedAtView;
    /**
     * Label written by updateCacheAge. It is hidden while cacheTimeMillis is zero or negative.
     */
    public TextView cacheAgeView;
    /**
     * Pull-to-refresh container. showFailure stops its spinner.
     */
    public SwipeRefreshLayout refreshLayout;
    public TextView summaryView;
    public LinearLayout detailsLayout;
    public LinearLayout bandsLayout;
    /**
     * Container of the weather card. It is shown only when a card exists and is clickable only
     * when the card has a footer.
     */
    public View shareView;
    public TextView titleView;
    public TextView bodyView;
    public TextView footerView;
    public TextView stateView;
    public TextView stormView;
    public TextView ratingAView;
    public TextView ratingBView;
    public TextView ratingCView;
    public TextView ratingDView;
    public TextView ratingEView;
    public TextView ratingFView;
    public TextView ratingGView;
    public TextView solarFluxView;
    /**
     * The loading, content and empty views are the three screen states. onViewCreated and
     * showFailure switch between them.
     */
    public View loadingView;
    public View contentView;
    public View emptyView;
    public ImageView imageView;
    /**
     * When false, updateShareView hides the footer even if the card has one. onDestroy resets it.
     */
    public boolean hasImage;

    /**
     * Set when onViewCreated painted a parsed cached report. With it set, showFailure keeps the
     * content visible instead of swapping in the empty state.
     */
    public boolean hasCachedPropagation;

    /** Time of the last server fetch stored with the cache, or 0 when unknown. */
    public long cacheTimeMillis;

    /** The last fetch failed; the age label is then highlighted. */
    public boolean fetchFailed;

    /**
     * A single shared instance, so that removeCallbacks in onResume and onPause can find and drop
     * the pending post.
     */
    public final DispatchRunnable refreshTask = new DispatchRunnable(this, (byte) 11);

    /**
     * Only a RadioActivity context yields a host and a listener. With any other context both stay
     * null, and code using them has to expect that.
     */
    @Override
    public final void onAttach(Context context)
    {
        super.onAttach(context);
        // The instanceof check comes before the cast, so a foreign context yields null instead of
        // a ClassCastException.
        RadioActivity activity = (context instanceof RadioActivity) ? (RadioActivity) context : null;
        activityHost = (PropagationHost) (activity == null ? null :
                activity.findComponent(PropagationHost.class));
        listener = activity == null ? null : new PropagationListener(activity);
    }

    /**
     * Drops the references derived from the activity so they do not outlive the attachment.
     */
    @Override
    public final void onDetach()
    {
        activityHost = null;
        listener = null;
        mCalled = true;
    }

    @Override
    public final void onResume()
    {
        mCalled = true;
        // Refresh while visible; removing first keeps a single pending run, five minutes after the last resume.
        uiHandler.removeCallbacks(refreshTask);
        // A single delayed post of 300000 ms, which is five minutes. Nothing here repeats it.
        uiHandler.postDelayed(refreshTask, FIVE_MINUTES_MILLIS);
    }

    @Override
    public final void onPause()
    {
        // The background refresh loop must not run off-screen.
        uiHandler.removeCallbacks(refreshTask);
        mCalled = true;
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState)
    {
        // Paint the card from the cache synchronously, then refresh from the server in the background.
        RadioApp app = AppLocator.getApp(requireContext());
        // The preference comes back as an Object and is cast to String. A stored empty string is
        // treated as no cache at all.
        Object cachedValue = RadioApp.readPreference(app, PrefKeys.PROPAGATION_JSON);
        String cached = ((String) cachedValue).length() <= 0 ? null : (String) cachedValue;
        if (cached != null)
        {
            ImageMetadata propagation;
            try
            {
                // A malformed string throws JSONException, which is logged below. A null result
                // from the parser also ends on the spinner path.
                propagation = ChannelHelper.parsePropagation(new JSONObject(cached));
            }
            catch (JSONException e)
            {
                // A corrupt cache simply falls through to the spinner.
                Logger.log('W', "UR-SYNC", "Propagation cache unreadable: %s", new Object[]{e.getMessage()});
                propagation = null;
            }
            if (propagation != null)
            {
                // The stored fetch time arrives as a Number. A value of 0 means unknown, and
                // updateCacheAge then hides the age label.
                cacheTimeMillis = ((Number) RadioApp.readPreference(app, PrefKeys.PROPAGATION_FETCHED_AT)).longValue();
                // Must be set before loadPropagation runs, because loadPropagation can call
                // showFailure right away, and that method reads this flag to decide whether to
                // show the empty state.
                hasCachedPropagation = true;
                View content = contentView;
                if (content != null)
                {
                    content.setVisibility(View.VISIBLE);
                }
                // There is no DRAP bitmap at this point, so any image already shown stays as it
                // is.
                bindPropagation(propagation, null);
                // Runs after the fields above are set, so the label shows the age of the stored
                // fetch.
                updateCacheAge();
                loadPropagation();
                // Returning here skips the spinner path below once the cached report has been
                // painted.
                return;
            }
        }

        // First visit (or a corrupt cache): spinner until the first response.
        View loading = loadingView;
        if (loading != null)
        {
            loading.setVisibility(View.VISIBLE);
        }
        loadPropagation();
    }

    /**
     * Builds one horizontal row: the band label, followed either by a day cell and a night cell or
     * by a single summary cell. For a padding of 3dp at density 2.0 the row gets 6 px above and
     * below. A null isDay bolds neither cell, TRUE bolds the day cell and FALSE bolds the night
     * cell. The flags are decoded by createTextView: 8 gives weight 1, 40 is centered with weight
     * 1, and 48 is centered, not bold, with weight 2.
     */
    public final LinearLayout createBandRow(String band, BandCondition condition, Boolean isDay)
    {
        int padding = (int) (3.0F * getResources().getDisplayMetrics().density);
        LinearLayout result = new LinearLayout(requireContext());
        result.setOrientation(LinearLayout.HORIZONTAL);
        result.setGravity(Gravity.CENTER_VERTICAL);
        result.setPadding(0, padding, 0, padding);

        result.addView(createTextView(this, band, 2131166356, AppConfig.resolveColor(requireContext(), com.tordavio.radio.R.attr.themeTextPrimary), true,
                8));
        String day = condition.day;
        String summary = condition.condition;
        // Both the day and the night rating are needed for the two-cell form. If either one is
        // missing, the row falls through to the summary form.
        if ((day != null) && (condition.night != null))
        {
            result.addView(createTextView(this, day, 2131166358, colorForRating(day), RadioHelpers.safeEquals(isDay, Boolean.TRUE), 40));
            String night = condition.night;
            result.addView(createTextView(this, night, 2131166358, colorForRating(night), RadioHelpers.safeEquals(isDay, Boolean.FALSE), 40));
            return result;
        }

        // When the condition text is null, a fallback string is shown, and colorForRating(null)
        // gives it the theme's secondary color.
        String daytime = (summary == null) ? getString(2131821866) : summary;
        String sporadic = getString(2131821372);
        String tropo = getString(2131821374);
        // Joins the present parts with " · ". For example, condition "Good" with sporadicE TRUE
        // and tropo null gives "Good · " followed by the sporadic label. Flags that are null or
        // FALSE add nothing.
        String text = ListUtils.joinToString(Bytes.listOfNotNull(new String[]{daytime,
                RadioHelpers.safeEquals(condition.sporadicE, Boolean.TRUE) ? sporadic : null,
                RadioHelpers.safeEquals(condition.tropo, Boolean.TRUE) ? tropo : null}), " \u00b7 ", null, null, 62);
        result.addView(createTextView(this, text, 2131166356, colorForRating(summary), false, 48));
        return result;
    }

    /**
     * Refreshes the card's accessibility text and its click action. It returns early when the
     * share view is absent.
     */
    public final void updateShareView(WeatherCard card)
    {
        View share = shareView;
        if (share == null)
        {
            return;
        }

        String footer = card.footer;
        // The footer counts only when an image is present and the card has a footer.
        boolean includeFooter = hasImage && footer != null;
        TextView footerView = this.footerView;
        if (footerView != null)
        {
            footerView.setVisibility(includeFooter ? View.VISIBLE : View.GONE);
        }
        // The spoken description is the title, then each body line, then the note and footer when
        // present, joined by newlines.
        share.setContentDescription(ListUtils.joinToString(ListUtils.plus(ListUtils.plus(StringUtils2.singletonList(card.title), card.lines),
                Bytes.listOfNotNull(new String[]{card.note, includeFooter ? footer : null})), "\n", null, null, 62));
        // ACTION_CLICK is used for its id when removing the action and as the action itself when
        // adding it.
        AccessibilityNodeInfoCompat.AccessibilityActionCompat marker = AccessibilityNodeInfoCompat.AccessibilityActionCompat.ACTION_CLICK;

        // Without a footer the click action is removed and accessibility is told the content
        // changed. With a footer the action is added, with one of two labels depending on whether
        // the footer is shown.
        if (footer == null)
        {
            ViewHelper.removeAction(share, marker.getId());
            ViewHelper.notifyContentChanged(share, 0);
            return;
        }

        ViewHelper.addAction(share, marker, getString(includeFooter ? 2131820758 : 2131820759), null);
    }

    /**
     * Resolves a color resource through the current context. requireContext throws if the fragment
     * is detached.
     */
    public final int colorOf(int id)
    {
        return requireContext().getColor(id);
    }

    /** Color for a band rating; missing or unknown ratings use the theme's secondary text color. */
    public final int colorForRating(String rating)
    {
        if (rating != null)
        {
            // The string switch is case sensitive, so "good" falls through to the secondary color.
            switch (rating)
            {
                case "Excellent":
                    return colorOf(2131101096);
                case "Fair":
                    return colorOf(2131100924);
                case "Good":
                    return colorOf(2131099876);
                case "Poor":
                    return colorOf(2131101093);
                // "Enhanced" shares the color used for "Excellent".
                case "Enhanced":
                    return colorOf(2131101096);
                default:
                    break;
            }
        }
        return AppConfig.resolveColor(requireContext(), com.tordavio.radio.R.attr.textSecondary);
    }

    /** Renders a propagation report: summary sentence, solar indices, band tables and the weather card. */
    public final void bindPropagation(ImageMetadata propagation, Bitmap drapImage)
    {
        Context context = requireContext();
        SolarData m = propagation.solar;
        String geomag = m.stormLevel;
        String solarWind = m.geomagField;
        String aurora = m.xray;
        int kIndex = m.kIndex;
        int aIndex = m.aIndex;
        int sfi = m.solarFlux;
        WeatherData weather = propagation.weather;
        Map<String, BandCondition> bands = propagation.bands;
        // Read once, so the day/night choice and everything derived from it use the same instant.
        long now = System.currentTimeMillis();

        // lat and lng each come from the arguments only when the key is present. A missing key or
        // missing arguments leaves the value null.
        Double lat = null;
        BaseBundle latArguments = arguments;
        if (latArguments != null)
        {
            lat = latArguments.containsKey("lat") ? Double.valueOf(latArguments.getDouble("lat")) : null;
        }
        Double lng = null;
        BaseBundle lngArguments = arguments;
        if (lngArguments != null)
        {
            lng = lngArguments.containsKey("lng") ? Double.valueOf(lngArguments.getDouble("lng")) : null;
        }
        boolean day;
        // With both coordinates, it is day when the sun is above the horizon (elevation > 0).
        // Otherwise local hours 6 through 17 count as day, so 17:59 is day and 18:00 is night.
        if ((lat != null) && (lng != null))
        {
            day = AppLocator.sunElevation(lat, lng, now) > 0.0;
        }
        else
        {
            int hour = Instant.ofEpochMilli(now).atZone(ZoneId.systemDefault()).getHour();
            day = hour >= 6 && hour < 18;
        }
        PropagationMode mode;
        boolean vhfTropo;
        // Tropo is on if the weather reports ducting, or if the 2m band, or else the 70cm band,
        // has its tropo flag TRUE. The checks short-circuit in that order.
        if ((weather != null) && weather.tropoDucting)
        {
            vhfTropo = true;
        }
        else
        {
            BandCondition twoMeters = bands.get("2m");
            if ((twoMeters != null) && RadioHelpers.safeEquals(twoMeters.tropo, Boolean.TRUE))
            {
                vhfTropo = true;
            }
            else
            {
                BandCondition seventyCentimeters = bands.get("70cm");
                vhfTropo = (seventyCentimeters != null) && RadioHelpers.safeEquals(seventyCentimeters.tropo, Boolean.TRUE);
            }
        }
        BandCondition sixMeters = bands.get("6m");
        boolean eSporadic = (sixMeters != null) && RadioHelpers.safeEquals(sixMeters.sporadicE, Boolean.TRUE);
        // Two flags give four modes. For example, tropo with no sporadic E on 6m gives TROPO.
        if (vhfTropo && eSporadic)
        {
            mode = PropagationMode.TROPO_AND_SPORADIC_E;
        }
        else if (vhfTropo)
        {
            mode = PropagationMode.TROPO;
        }
        else if (eSporadic)
        {
            mode = PropagationMode.SPORADIC_E;
        }
        else
        {
            mode = PropagationMode.NORMAL;
        }
        List<String> applicable = new ArrayList<>();
        // Collects the current-period rating of every band in dayNightBands that has one. Bands
        // without a condition, or without a rating for this period, are skipped.
        for (String band : (List<String>) PropagationBands.dayNightBands)
        {
            BandCondition condition = bands.get(band);

            String rating;
            if (condition == null)
            {
                rating = null;
            }
            else
            {
                rating = day ? condition.day :
                        condition.night;
            }
            if (rating != null)
            {
                applicable.add(rating);
            }
        }
        String rating = null;
        // The first entry of ratingPriority found among the collected ratings wins, so the order
        // of that list decides the headline when bands disagree.
        for (String candidate : (Iterable<String>) PropagationBands.ratingPriority)
        {
            if (applicable.contains(candidate))
            {
                rating = candidate;
                break;
            }
        }
        StringFormatter strings = new StringFormatter(context, (byte) 8);
        int resource;
        // Switches on the ordinal, so this depends on the declaration order of PropagationMode.
        // Reordering the constants would pick the wrong sentence. Only ordinal 1 varies between
        // day and night.
        switch (mode.ordinal())
        {
            case 0:
                resource = 2131821618;
                break;
            case 1:
                resource = day ? 2131821619 : 2131821620;
                break;
            case 2:
                resource = 2131821616;
                break;
            case 3:
                resource = 2131821617;
                break;
            default:
                // Any other ordinal is treated as impossible. The return leaves every view
                // untouched.
                Errors.unreachable();
                return;
        }
        String sentence = (String) strings.combine(resource, new Object[0]);
        // Only the four listed ratings add a level clause. Others, such as "Enhanced", leave the
        // mode sentence alone.
        if (rating != null)
        {
            Integer ratingResource;
            switch (rating)
            {
                case "Excellent":
                    ratingResource = 2131821598;
                    break;
                case "Fair":
                    ratingResource = 2131821599;
                    break;
                case "Good":
                    ratingResource = 2131821600;
                    break;
                case "Poor":
                    ratingResource = 2131821601;
                    break;
                default:
                    ratingResource = null;
                    break;
            }
            if (ratingResource != null)
            {
                String level = (String) strings.combine(day ? 2131821602 : 2131821603,
                        new Object[]{strings.combine(ratingResource, new Object[0])});
                // Merges the mode sentence and the day or night level phrase into a single
                // sentence.
                sentence = (String) strings.combine(2131821604, new Object[]{sentence, level});
            }
        }
        TextView conditionView = this.conditionView;
        if (conditionView != null)
        {
            conditionView.setText(sentence);
        }
        TextView sfiLabelView = ratingAView;
        if (sfiLabelView != null)
        {
            // Solar flux bands are ≥150, ≥100, ≥80 and below. For example, sfi 120 gets the second
            // label.
            sfiLabelView.setText((sfi >= 150) ? 2131821253 :
                    (sfi >= 100) ? 2131821255 :
                            (sfi >= 80) ? 2131821254 :
                                    2131821256);
        }
        TextView aIndexLabelView = ratingBView;
        if (aIndexLabelView != null)
        {
            // A-index bands are ≤7, ≤15, ≤30 and above. The K-index below uses ≤2, ≤3 and ≤5 with
            // the same labels.
            aIndexLabelView.setText((aIndex <= 7) ? 2131821257 :
                    (aIndex <= 15) ? 2131821259 :
                            (aIndex <= 30) ? 2131821252 :
                                    2131821258);
        }
        TextView kIndexLabelView = ratingCView;
        if (kIndexLabelView != null)
        {
            kIndexLabelView.setText((kIndex <= 2) ? 2131821257 :
                    (kIndex <= 3) ? 2131821259 :
                            (kIndex <= 5) ? 2131821252 :
                                    2131821258);
        }
        TextView sfiView = solarFluxView;
        if (sfiView != null)
        {
            sfiView.setText(String.valueOf(sfi));
        }
        TextView sfiStyled = solarFluxView;
        if (sfiStyled != null)
        {
            // Uses the same four solar flux bands as the label above, mapped to colors.
            sfiStyled.setTextColor(colorOf((sfi >= 150) ? 2131101096 :
                    (sfi >= 100) ? 2131099876 :
                            (sfi >= 80) ? 2131100924 :
                                    2131101093));
        }
        TextView solarIndexView = ratingDView;
        if (solarIndexView != null)
        {
            solarIndexView.setText(String.valueOf(m.solarIndex));
        }
        TextView solarIndexStyled = ratingDView;
        if (solarIndexStyled != null)
        {
            // The solar index text is colored by sfi, not by its own value.
            solarIndexStyled.setTextColor(colorOf((sfi >= 150) ? 2131101096 :
                    (sfi >= 100) ? 2131099876 :
                            (sfi >= 80) ? 2131100924 :
                                    2131101093));
        }
        TextView aIndexView = ratingEView;
        if (aIndexView != null)
        {
            aIndexView.setText(String.valueOf(aIndex));
        }
        TextView aIndexStyled = ratingEView;
        if (aIndexStyled != null)
        {
            // A-index colors use a different third color from the solar flux scale.
            aIndexStyled.setTextColor(colorOf((aIndex <= 7) ? 2131101096 :
                    (aIndex <= 15) ? 2131100924 :
                            (aIndex <= 30) ? 2131100925 :
                                    2131101093));
        }
        TextView kIndexView = ratingFView;
        if (kIndexView != null)
        {
            kIndexView.setText(String.valueOf(kIndex));
        }
        TextView kIndexStyled = ratingFView;
        if (kIndexStyled != null)
        {
            kIndexStyled.setTextColor(colorOf((kIndex <= 2) ? 2131101096 :
                    (kIndex <= 3) ? 2131100924 :
                            (kIndex <= 5) ? 2131100925 :
                                    2131101093));
        }
        TextView auroraView = ratingGView;
        if (auroraView != null)
        {
            auroraView.setText(aurora);
        }
        TextView auroraStyled = ratingGView;
        if (auroraStyled != null)
        {
            // Chosen by the first letter of the string, case sensitive. X, then M, then C are
            // checked, and any other start, including an empty string, gets the last color.
            auroraStyled.setTextColor(colorOf(aurora.startsWith("X") ? 2131101093 :
                    aurora.startsWith("M") ? 2131100925 :
                            aurora.startsWith("C") ? 2131100924 :
                                    2131101096));
        }
        TextView geomagView = stateView;
        if (geomagView != null)
        {
            geomagView.setText(solarWind);
        }
        TextView geomagStyled = stateView;
        if (geomagStyled != null)
        {
            int color;
            // Exact string match. Any value other than the three listed gets the last color.
            switch (solarWind)
            {
                case "Quiet":
                    color = 2131101096;
                    break;
                case "Unsettled":
                    color = 2131100924;
                    break;
                case "Active":
                    color = 2131100925;
                    break;
                default:
                    color = 2131101093;
                    break;
            }
            geomagStyled.setTextColor(colorOf(color));
        }
        TextView stormStatusView = stormView;
        if (stormStatusView != null)
        {
            // stormView shows stormLevel, while stateView above shows geomagField.
            stormStatusView.setText(geomag);
        }
        TextView stormStyled = stormView;
        if (stormStyled != null)
        {
            int color;
            switch (geomag)
            {
                case "Low":
                    color = 2131101096;
                    break;
                case "Moderate":
                    color = 2131100924;
                    break;
                case "High":
                    color = 2131100925;
                    break;
                default:
                    color = 2131101093;
                    break;
            }
            stormStyled.setTextColor(colorOf(color));
        }
        String updatedAt = m.updatedAt;
        ZoneId zone = ZoneId.systemDefault();
        String updatedText;
        // A null or empty value hides the row instead of failing to parse.
        if ((updatedAt != null) && (updatedAt.length() != 0))
        {
            try
            {
                // The text is read as a UTC wall time and shown in the device zone without
                // seconds. In a UTC+2 zone, 10:15:30 becomes 12:15.
                updatedText = LocalDateTime.parse(updatedAt, DATE_TIME_FORMATTER).atOffset(ZoneOffset.UTC)
                        .atZoneSameInstant(zone).format(SHORT_DATE_TIME_FORMATTER);
            }
            catch (DateTimeParseException e)
            {
                Logger.log('W', "UR-SYNC", "Propagation updated_at unreadable: %s", new Object[]{updatedAt});
                updatedText = null;
            }
        }
        else
        {
            updatedText = null;
        }
        TextView updatedAtTextView = updatedAtView;
        if (updatedAtTextView != null)
        {
            updatedAtTextView.setText(updatedText == null ? "" : updatedText);
        }
        // The same TextView serves as its own row. It is hidden whenever there is no parsable
        // time.
        View updatedAtRow = updatedAtView;
        if (updatedAtRow != null)
        {
            updatedAtRow.setVisibility(updatedText != null ? View.VISIBLE : View.GONE);
        }
        Iterable<PropagationAlert> alertItems = (Iterable<PropagationAlert>) propagation.alerts;
        // Each alert message is trimmed, blank results are dropped, and the rest are joined with "
        // · ". When every alert is blank or there are none, the text is null and the row is
        // hidden.
        List<String> trimmedAlerts = new ArrayList<>(CollectionUtils3.sizeOrDefault(alertItems));
        for (PropagationAlert alert : alertItems)
        {
            trimmedAlerts.add(TextUtils2.trim(alert.message).toString());
        }
        List<String> nonEmptyAlerts = new ArrayList<>();
        for (String text : trimmedAlerts)
        {
            if (text.length() > 0)
            {
                nonEmptyAlerts.add(text);
            }
        }
        String alerts = nonEmptyAlerts.isEmpty() ? null : ListUtils.joinToString(nonEmptyAlerts, " \u00b7 ", null, null, 62);
        TextView alertsView = summaryView;
        if (alertsView != null)
        {
            alertsView.setText(alerts == null ? "" : alerts);
        }
        View alertsRow = summaryView;
        if (alertsRow != null)
        {
            alertsRow.setVisibility(alerts != null ? View.VISIBLE : View.GONE);
        }
        LinearLayout bandsView = bandsLayout;
        if (bandsView != null)
        {
            // Clearing first keeps repeated binds from stacking duplicate rows. A null isDay
            // leaves both cells unbolded.
            bandsView.removeAllViews();
            for (String band : (List<String>) PropagationBands.singleBands)
            {
                BandCondition condition = bands.get(band);
                if (condition == null)
                {
                    continue;
                }
                bandsView.addView(createBandRow(band, condition, null));
            }
        }
        // Rebuilt from scratch as a header row plus one row for each dayNightBands entry that has
        // a condition. The column of the current period uses the primary color, and the other
        // column uses the secondary color.
        LinearLayout detailView = detailsLayout;
        if (detailView != null)
        {
            detailView.removeAllViews();
            Context detailContext = requireContext();
            int secondary = AppConfig.resolveColor(detailContext, com.tordavio.radio.R.attr.textSecondary);
            int highlight = AppConfig.resolveColor(detailContext, com.tordavio.radio.R.attr.primaryColor);
            int padding = getResources().getDimensionPixelOffset(2131166328);
            LinearLayout header = new LinearLayout(requireContext());
            header.setOrientation(LinearLayout.HORIZONTAL);
            header.setGravity(Gravity.CENTER_VERTICAL);
            header.setPadding(0, padding, 0, padding);
            String bandLabel = getString(2131821369);
            header.addView(createTextView(this, bandLabel, 2131166358, secondary, true, 8));
            String dayLabel = getString(2131821370);
            header.addView(createTextView(this, dayLabel, 2131166358, day ? highlight : secondary, true, 40));
            String nightLabel = getString(2131821371);
            header.addView(createTextView(this, nightLabel, 2131166358, day ? secondary : highlight, true, 40));
            detailView.addView(header);

            for (String band : (List<String>) PropagationBands.dayNightBands)
            {
                BandCondition condition = bands.get(band);
                if (condition == null)
                {
                    continue;
                }
                detailView.addView(createBandRow(band, condition, Boolean.valueOf(day)));
            }
        }
        // Chooses between metric and imperial units for every value on the weather card.
        boolean metric = (Boolean) RadioApp.readPreference(AppLocator.getApp(requireContext()), PrefKeys.metricUnitsSetting);
        long cardTime = System.currentTimeMillis();
        StringFormatter imageStrings = new StringFormatter(context, (byte) 9);
        WeatherCard card;
        // No weather means no card, and the share view below is then hidden.
        if (weather == null)
        {
            card = null;
        }
        else
        {
            String pressureTrend = weather.pressureTrend;
            double pressureMbar = weather.pressureMbar;
            double temperatureCelsius = weather.temperatureC;
            String skyCondition = weather.conditions;

            String title = (String) imageStrings.combine(2131822075, new Object[0]);
            Object tropoText = imageStrings.combine(2131821375, new Object[0]);
            String tropoNote = weather.tropoDucting ? (String) tropoText : null;
            WeatherStation station = weather.station;
            // Without a station, the card is a single line built from the report's own pressure,
            // trend, temperature and sky fields.
            if (station == null)
            {
                String trend = StringUtils2.formatTrend(pressureTrend);
                String summary;
                if (metric)
                {
                    summary = (String) imageStrings.combine(2131821378, new Object[]{
                            String.format(Locale.US, "%.1f", pressureMbar), trend,
                            String.format(Locale.US, "%.0f", temperatureCelsius), skyCondition});
                }
                else
                {
                    // Imperial units: mbar × 0.0295299830714 gives inHg, so 1013.25 becomes
                    // "29.92". Celsius × 1.8 + 32 gives Fahrenheit, so 20 becomes "68". Locale.US
                    // keeps a dot as the decimal mark.
                    summary = (String) imageStrings.combine(2131821377, new Object[]{
                            String.format(Locale.US, "%.2f", pressureMbar * 0.0295299830714), trend,
                            String.format(Locale.US, "%.0f", temperatureCelsius * 1.8 + 32.0), skyCondition});
                }
                card = new WeatherCard(title, StringUtils2.singletonList(summary), tropoNote, null);
            }
            else
            {
                // Every optional station field is handled on its own.
                String stationName = station.id;
                Number distanceKm = station.distanceKm;
                String distance;
                if (distanceKm != null)
                {
                    // Kilometres are divided by 1.609344 for miles, so 16.09 km shows as 10.0.
                    double km = distanceKm.doubleValue();
                    distance = metric
                            ? (String) imageStrings.combine(Integer.valueOf(2131821379), new String[]{RadioHelpers.formatDecimal(km, 1)})
                            : (String) imageStrings.combine(Integer.valueOf(2131821380), new String[]{RadioHelpers.formatDecimal(km / 1.609344, 1)});
                }
                else
                {
                    distance = null;
                }
                Number observedAt = station.observedAtMs;
                // The subtitle joins the title, station id, distance and observation age with " ·
                // ". Absent parts are dropped.
                String subtitle = ListUtils.joinToString(Bytes.listOfNotNull(new String[]{title, stationName, distance,
                        observedAt != null ? AppLocator.formatAge(context, cardTime - observedAt.longValue()) : null}),
                        " \u00b7 ", null, null, 62);
                Double stationTemperature = station.temperatureC;
                // The station's own temperature is used when present. Otherwise the report's
                // temperature is used.
                double metarTemperature = (stationTemperature != null) ? stationTemperature.doubleValue() : temperatureCelsius;
                Double dewPointCelsius = station.dewpointC;
                String temperatureText = RadioHelpers.formatTemperature(metarTemperature, metric, imageStrings);
                if (dewPointCelsius != null)
                {
                    temperatureText = (String) imageStrings.combine(2131821391, new String[]{temperatureText,
                            RadioHelpers.formatTemperature(dewPointCelsius, metric, imageStrings)});
                }
                Integer windSpeed = station.windKt;
                String wind;
                if (windSpeed != null)
                {
                    // A speed of 0 shows the calm text. Otherwise the direction, when known, is
                    // zero-padded to three digits, so 90 becomes "090".
                    if (windSpeed.intValue() == 0)
                    {
                        wind = (String) imageStrings.combine(2131821396, new Object[0]);
                    }
                    else
                    {
                        Integer windDirection = station.windDirDeg;
                        wind = windDirection == null
                                ? (String) imageStrings.combine(Integer.valueOf(2131821398), new Integer[]{windSpeed})
                                : (String) imageStrings.combine(Integer.valueOf(2131821395),
                                new Object[]{String.format(Locale.US, "%03d", windDirection), windSpeed});
                        Number windGust = station.gustKt;
                        if (windGust != null)
                        {
                            // A gust of zero or less is treated as no gust, so no gust clause is
                            // added.
                            if (windGust.intValue() <= 0)
                            {
                                windGust = null;
                            }
                            if (windGust != null)
                            {
                                wind = (String) imageStrings.combine(2131821397, new Object[]{wind, windGust});
                            }
                        }
                    }
                }
                else
                {
                    wind = null;
                }
                List<String> atmosphericDetails = Bytes.listOfNotNull(new String[]{temperatureText, wind});
                Number visibilityMiles = station.visibilityMi;
                String visibility;
                if (visibilityMiles != null)
                {
                    double miles = visibilityMiles.doubleValue();
                    // Metric visibility is miles × 1.609344 with one decimal, so 10 mi becomes
                    // 16.1. Imperial keeps miles with two decimals.
                    visibility = metric
                            ? (String) imageStrings.combine(Integer.valueOf(2131821393), new String[]{RadioHelpers.formatDecimal(miles * 1.609344, 1)})
                            : (String) imageStrings.combine(Integer.valueOf(2131821394), new String[]{RadioHelpers.formatDecimal(miles, 2)});
                }
                else
                {
                    visibility = null;
                }
                Double stationPressureMbar = station.pressureMbar;
                // The station pressure is used when present. Metric rounds it to a whole number,
                // and imperial converts it to inHg with two decimals.
                double observedPressure = (stationPressureMbar != null) ? stationPressureMbar.doubleValue() : pressureMbar;
                String trend = StringUtils2.formatTrend(pressureTrend);
                String pressure;
                if (metric)
                {
                    pressure = (String) imageStrings.combine(2131821382, new String[]{String.valueOf(AppLocator.roundToInt(observedPressure)), trend});
                }
                else
                {
                    String[] pressureArgs = {String.format(Locale.US, "%.2f", observedPressure * 0.0295299830714), trend};
                    pressure = (String) imageStrings.combine(2131821381, pressureArgs);
                }
                String skyCover = station.skyCover;
                Integer ceilingFeet = station.cloudBaseFt;
                String sky;
                // Clear-sky codes are checked first. An unknown or null cover code produces no sky
                // text, and the ceiling is appended only for a known cover.
                if (ListUtils.contains(WeatherCard.clearSkyCodes, skyCover))
                {
                    sky = (String) imageStrings.combine(2131821385, new Object[0]);
                }
                else
                {
                    Integer skyResource = null;
                    if (skyCover != null)
                    {
                        switch (skyCover)
                        {
                            case "BKN":
                                skyResource = 2131821384;
                                break;
                            case "FEW":
                                skyResource = 2131821386;
                                break;
                            case "OVC":
                                skyResource = 2131821388;
                                break;
                            case "OVX":
                                skyResource = 2131821387;
                                break;
                            case "SCT":
                                skyResource = 2131821389;
                                break;
                            default:
                                break;
                        }
                    }
                    if (skyResource != null)
                    {
                        String coverText = (String) imageStrings.combine(skyResource, new Object[0]);
                        sky = ceilingFeet != null
                                ? (String) imageStrings.combine(Integer.valueOf(2131821383), new Object[]{coverText, ceilingFeet})
                                : coverText;
                    }
                    else
                    {
                        sky = null;
                    }
                }
                // Two groups: temperature and wind, then visibility, pressure, sky and the
                // condition text. The condition text is left out when it is in hiddenConditions.
                Iterable summaryParts = CollectionUtils2.listOf(new List[]{atmosphericDetails,
                        Bytes.listOfNotNull(new String[]{visibility, pressure, sky,
                                WeatherCard.hiddenConditions.contains(skyCondition) ? null : skyCondition})});
                // Empty groups are dropped so they do not produce blank lines. Each remaining
                // group becomes one line joined with three spaces.
                List<List> nonEmptyParts = new ArrayList<>();
                for (Object part : summaryParts)
                {
                    if (!((List) part).isEmpty())
                    {
                        nonEmptyParts.add((List) part);
                    }
                }
                List<String> lines = new ArrayList<>(CollectionUtils3.sizeOrDefault(nonEmptyParts));
                for (List part : nonEmptyParts)
                {
                    lines.add(ListUtils.joinToString(part, "   ", null, null, 62));
                }
                // The station's raw text becomes the footer, which decides whether the card is
                // clickable.
                card = new WeatherCard(subtitle, lines, tropoNote, station.raw);
            }
        }
        currentPropagation = card;
        View shared = shareView;
        if (shared != null)
        {
            // Hidden when this report has no card, even if an earlier bind showed one.
            shared.setVisibility(card != null ? View.VISIBLE : View.GONE);
        }
        if (card != null)
        {
            String footer = card.footer;
            TextView titleView = this.titleView;
            if (titleView != null)
            {
                titleView.setText(card.title);
            }
            TextView bodyView = this.bodyView;
            if (bodyView != null)
            {
                List<String> body = card.lines;
                String note = card.note;
                // The body is the card's lines followed by the note when there is one, separated
                // by newlines.
                bodyView.setText(ListUtils.joinToString(ListUtils.plus(body, note != null ? StringUtils2.singletonList(note) : kotlin.collections.EmptyList.INSTANCE),
                        "\n", null, null, 62));
            }
            TextView footerView = this.footerView;
            if (footerView != null)
            {
                footerView.setText((footer == null) ? "" : footer);
            }
            View clickableShare = shareView;
            if (clickableShare != null)
            {
                // The card can be clicked only when there is a footer to reveal.
                clickableShare.setClickable(footer != null);
            }
            updateShareView(card);
        }
        // A null bitmap leaves any image already shown in place.
        if (drapImage != null)
        {
            ImageView image = imageView;
            if (image != null)
            {
                image.setImageBitmap(drapImage);
            }
        }
    }

    /**
     * Starts a server fetch on the app's background worker, passing the client, the coordinates
     * from the arguments, this fragment and the app.
     */
    public final void loadPropagation()
    {
        RadioApp app = AppLocator.getApp(requireContext());
        RadioApiClient api = app.apiClient;
        // With no API client, failure is reported synchronously on the calling thread.
        if (api == null)
        {
            showFailure();
            return;
        }
        Double lat = null;
        BaseBundle latArguments = arguments;
        if (latArguments != null)
        {
            lat = (latArguments.containsKey("lat")) ? Double.valueOf(latArguments.getDouble("lat")) : null;
        }
        Double lng = null;
        BaseBundle lngArguments = arguments;
        if (lngArguments != null)
        {
            lng = (lngArguments.containsKey("lng")) ? Double.valueOf(lngArguments.getDouble("lng")) : null;
        }

        app.bgWorker.execute(new BackgroundTask3(api, lat, lng, this, app, (byte) 3));
    }

    /**
     * Failure path: it hides the spinner, stops pull-to-refresh and marks the fetch as failed.
     */
    public final void showFailure()
    {
        View loading = loadingView;
        if (loading != null)
        {
            loading.setVisibility(View.GONE);
        }
        SwipeRefreshLayout refreshLayout = this.refreshLayout;
        if (refreshLayout != null)
        {
            refreshLayout.setRefreshing(false);
        }
        fetchFailed = true;
        // With a cached report on screen, the content stays. Only a first visit switches to the
        // empty state.
        if (!hasCachedPropagation)
        {
            View content = contentView;
            if (content != null)
            {
                content.setVisibility(View.GONE);
            }
            View empty = emptyView;
            if (empty != null)
            {
                empty.setVisibility(View.VISIBLE);
            }
        }
        // Called after fetchFailed is set, so the label renders highlighted.
        updateCacheAge();
    }

    /** The cache copy's age: time since the last server fetch, highlighted past 30 minutes or after a failed refresh. */
    public final void updateCacheAge()
    {
        TextView agePill = cacheAgeView;
        if (agePill == null)
        {
            return;
        }
        // A fetch time of zero or less means the age is unknown, so the label is hidden.
        if (cacheTimeMillis <= 0L)
        {
            agePill.setVisibility(View.GONE);
            return;
        }
        long now = System.currentTimeMillis();
        String elapsed = AppLocator.formatAge(requireContext(), now - cacheTimeMillis);
        // Stale when the last fetch failed or when more than 1,800,000 ms have passed. For
        // example, 29 minutes with no failure is shown normally.
        boolean stale = fetchFailed || now - cacheTimeMillis > CACHE_WARN_SECONDS * 1000;
        agePill.setText(getString(stale ? 2131821373 : 2131821376, elapsed));
        if (stale)
        {
            agePill.setBackgroundColor(requireContext().getColor(2131099743));
            agePill.setTextColor(requireContext().getColor(2131099742));
        }
        else
        {
            // Clearing the background undoes an earlier highlight when the label is no longer
            // stale.
            agePill.setBackground(null);
            agePill.setTextColor(AppConfig.resolveColor(requireContext(), com.tordavio.radio.R.attr.textSecondary));
        }
        agePill.setVisibility(View.VISIBLE);
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container,
                                   Bundle savedInstanceState)
    {
        // Inflates the layout without attaching it and caches every view that later methods write.
        View view = inflater.inflate(2131492919, container, false);
        view.findViewById(2131296422).setOnClickListener(
                new PropagationClickListener(this, (byte) 0));
        conditionView = (TextView) view.findViewById(2131297157);
        solarFluxView = (TextView) view.findViewById(2131297199);
        ratingAView = (TextView) view.findViewById(2131297200);
        ratingBView = (TextView) view.findViewById(2131297046);
        ratingCView = (TextView) view.findViewById(2131297102);
        bandsLayout = (LinearLayout) view.findViewById(2131297284);
        ratingDView = (TextView) view.findViewById(2131297201);
        ratingEView = (TextView) view.findViewById(2131297045);
        ratingFView = (TextView) view.findViewById(2131297101);
        ratingGView = (TextView) view.findViewById(2131297222);
        stateView = (TextView) view.findViewById(2131297093);
        stormView = (TextView) view.findViewById(2131297049);

        // Fewer grid columns when large fonts meet a narrow screen.
        Configuration configuration = getResources().getConfiguration();
        ((GridLayout) view.findViewById(2131296632))
                .setColumnCount(configuration.fontScale * 360.0F >= configuration.screenWidthDp * 1.15F ? 2 : 4);
        ((GridLayout) view.findViewById(2131296631))
                .setColumnCount(configuration.fontScale * 360.0F >= configuration.screenWidthDp * 1.15F ? 2 : 3);
        updatedAtView = (TextView) view.findViewById(2131297156);
        cacheAgeView = (TextView) view.findViewById(2131297155);
        refreshLayout = (SwipeRefreshLayout) view.findViewById(2131296997);
        if (refreshLayout != null)
        {
            // Pull-to-refresh events go to an ActionDispatcher created with code 4.
            refreshLayout.setOnRefreshListener(new ActionDispatcher(this, (byte) 4)::onEvent);
        }
        summaryView = (TextView) view.findViewById(2131296360);
        detailsLayout = (LinearLayout) view.findViewById(2131296359);
        shareView = view.findViewById(2131296460);
        titleView = (TextView) view.findViewById(2131297159);
        bodyView = (TextView) view.findViewById(2131297158);
        footerView = (TextView) view.findViewById(2131297160);
        if (shareView != null)
        {
            shareView.setOnClickListener(new PropagationClickListener(this, (byte) 1));
        }
        imageView = (ImageView) view.findViewById(2131296658);
        if (imageView != null)
        {
            imageView.setOnClickListener(new PropagationClickListener(this, (byte) 2));
        }
        loadingView = view.findViewById(2131296712);
        contentView = view.findViewById(2131296506);
        emptyView = view.findViewById(2131296593);
        if (emptyView != null)
        {
            EmptyStateHelper.bind(emptyView,
                    2131821024, 2131821025,
                    null, null, 12);
        }
        View gpsIndicator = view.findViewById(2131296835);
        Double lat = null;
        BaseBundle latArguments = arguments;
        if (latArguments != null)
        {
            lat = (latArguments.containsKey("lat")) ? Double.valueOf(latArguments.getDouble("lat")) : null;
        }
        Double lng = null;
        BaseBundle lngArguments = arguments;
        if (lngArguments != null)
        {
            lng = (lngArguments.containsKey("lng")) ? Double.valueOf(lngArguments.getDouble("lng")) : null;
        }
        // The indicator is visible unless both coordinates were passed. The view is used without a
        // null check, so the layout must contain it.
        gpsIndicator.setVisibility((lat != null && lng != null) ? View.GONE : View.VISIBLE);
        view.findViewById(2131296423).setOnClickListener(new PropagationClickListener(this, (byte) 3));
        return view;
    }

    @Override
    public final void onDestroy()
    {
        mCalled = true;
        // A null token removes every callback and message, including refreshTask, so no refresh
        // runs after destruction.
        uiHandler.removeCallbacksAndMessages(null);
        conditionView = null;
        solarFluxView = null;
        ratingAView = null;
        ratingBView = null;
        ratingCView = null;
        bandsLayout = null;
        ratingDView = null;
        ratingEView = null;
        ratingFView = null;
        ratingGView = null;
        stateView = null;
        stormView = null;
        updatedAtView = null;
        cacheAgeView = null;
        refreshLayout = null;
        summaryView = null;
        detailsLayout = null;
        shareView = null;
        titleView = null;
        bodyView = null;
        footerView = null;
        currentPropagation = null;
        hasImage = false;
        imageView = null;
        loadingView = null;
        contentView = null;
        emptyView = null;
        // Reset so that a recreated view reads the cache again instead of trusting stale state.
        hasCachedPropagation = false;
    }

    /** Flag bit 8 keeps weight 1 (else 2), bit 16 drops bold, bit 32 centers the text. */
    public static TextView createTextView(PropagationFragment fragment, String text, int dimenId, int color, boolean bold, int flags)
    {
        // Width 0 together with a weight lets the row split its space by weight. A label of weight
        // 1 next to a summary of weight 2 takes one third.
        float weight = (flags & 8) != 0 ? 1.0F : 2.0F;
        boolean isBold = (flags & 0x10) != 0 ? false : bold;
        boolean centered = (flags & 0x20) != 0;
        TextView view = new TextView(fragment.requireContext());
        view.setText(text);
        float dimension = view.getResources().getDimension(dimenId);
        view.setTextSize(0, dimension);
        view.setMaxLines(1);
        int minSize = (int) (0.5F * dimension);
        int maxSize = (int) dimension;
        // Text shrinks to fit a single line, between half the dimension and the full dimension in
        // 1 px steps. A 28 px dimension gives 14 to 28, and both limits are clamped to at least 1.
        view.setAutoSizeTextTypeUniformWithConfiguration(minSize < 1 ? 1 : minSize, maxSize < 1 ? 1 : maxSize, 1, 0);
        if (isBold)
        {
            view.setTypeface(Typeface.DEFAULT_BOLD);
        }

        view.setTextColor(color);
        if (centered)
        {
            view.setGravity(Gravity.CENTER);
        }

        // -2 is WRAP_CONTENT for the height.
        view.setLayoutParams(new LinearLayout.LayoutParams(0, -2, weight));
        return view;
    }

    /**
     * Fetches and decodes an image over a plain URL connection, with a 10 s connect timeout and a
     * 15 s read timeout. It runs blocking I/O, and any Exception is logged and turned into null.
     */
    public static Bitmap downloadBitmap(String url)
    {
        try
        {
            URLConnection connection = new URL(url).openConnection();
            connection.setConnectTimeout(10000);
            connection.setReadTimeout(15000);
            InputStream input = connection.getInputStream();
            Bitmap bitmap;
            try
            {
                // decodeStream can itself return null for data it cannot decode, and that null is
                // returned as is.
                bitmap = BitmapFactory.decodeStream(input);
            }
            catch (Throwable t)
            {
                // On a decode failure the stream is handed to closeSuppressing together with the
                // failure before it is rethrown. Throwables that are not Exceptions escape the
                // outer catch.
                AppConfig.closeSuppressing(input, t);
                throw t;
            }
            AppConfig.closeSuppressing(input, null);
            return bitmap;
        }
        catch (Exception e)
        {
            Logger.log('W', "UR-SYNC", "DRAP image download failed: %s", new Object[]{e.getMessage()});
            return null;
        }
    }

    /** The five-minute refresh runs only while the screen is resumed and shown. */
    public final boolean shouldRefresh()
    {
        // isHidden also covers a fragment that is resumed but hidden by a transaction.
        return isResumed() && !isHidden();
    }
}
