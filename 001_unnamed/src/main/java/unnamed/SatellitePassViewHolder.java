/*
 * Fills one list row from a Transmission. bind builds the title, the details line and the duration
 * text, and bindTiming writes either a live elapsed clock or an age label. FM entries are
 * described by frequency, tone and grid square; all other modes are described by caller identity,
 * channel and location. The twoPane flag decides which timing view shows and whether a duration
 * appears. bindTiming can be called alone to refresh the timing text without rebinding the rest.
 */
package unnamed;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import java.util.ArrayList;

public final class SatellitePassViewHolder extends HighlightViewHolder {
    public final TextView titleView;
    public final TextView dateView;
    public final TextView timeView;
    public final TextView detailsView;
    public final TextView durationView;

    /**
     * Looks up the five text views once. Each getClass call makes construction fail at once if
     * that id is missing from the row layout.
     */
    public SatellitePassViewHolder(View view) {
        super(view);
        View findViewById = view.findViewById(2131297114);
        findViewById.getClass();
        this.titleView = (TextView) findViewById;
        View findViewById2 = view.findViewById(2131297113);
        findViewById2.getClass();
        this.dateView = (TextView) findViewById2;
        View findViewById3 = view.findViewById(2131297109);
        findViewById3.getClass();
        this.timeView = (TextView) findViewById3;
        View findViewById4 = view.findViewById(2131297105);
        findViewById4.getClass();
        this.detailsView = (TextView) findViewById4;
        View findViewById5 = view.findViewById(2131297108);
        findViewById5.getClass();
        this.durationView = (TextView) findViewById5;
    }

    @Override
    public final void bind(Transmission transmission, boolean twoPane, Context context) {
        context.getClass();
        StringFormatter stringFormatter = new StringFormatter(context, (byte) 5);
        CallerInfo callerInfo = transmission.caller;
        String mode = transmission.mode;
        boolean isFm = RadioHelpers.safeEquals(mode, "FM");
        int visible = 0;
        String title;
        if (isFm) {
            Long frequency = transmission.frequency;
            // The FM title joins the formatted frequency and any extra text with a middle dot, and
            // listOfNotNull drops nulls. The frequency is divided by one million, so 146520000
            // becomes 146.52. With no frequency, a fixed fallback string is used.
            title = frequency != null
                    ? ListUtils.joinToString(Bytes.listOfNotNull(new String[]{ArrayMapper.getString(stringFormatter, 2131821199, FrequencyFormat.formatMhz(frequency.longValue() / 1E06)), ArrayMapper.formatExtra(transmission)}),
                    " · ", null, null, 62) : ArrayMapper.getString(stringFormatter, 2131821270);
        } else {
            boolean invalidId = callerInfo.invalidId;
            String callsign = callerInfo.callsign;
            int radioId = callerInfo.radioId;
            // A caller flagged invalid shows only its radio ID. Otherwise the callsign, or the
            // radio ID when the callsign is empty, is joined with the first name, and empty parts
            // are skipped so no stray separator appears.
            if (invalidId) {
                title = ArrayMapper.getString(stringFormatter, 2131821271, radioId);
            } else {
                Iterable parts = CollectionUtils2.listOf(new String[]{callsign.length() > 0 ? ArrayMapper.decorate(callerInfo, callsign, stringFormatter)
                        : ArrayMapper.getString(stringFormatter, 2131821187, Integer.valueOf(radioId)), callerInfo.firstName});
                ArrayList nonEmpty = new ArrayList<>();
                for (Object part : parts) {
                    if (((String) part).length() > 0) {
                        nonEmpty.add(part);
                    }
                }
                title = ListUtils.joinToString(nonEmpty, " · ", null, null, 62);
            }
        }
        this.titleView.setText(title);
        // Timing text is written before the views are toggled. twoPane shows the elapsed clock and
        // hides the date; single pane does the reverse.
        bindTiming(transmission, twoPane, context);
        this.timeView.setVisibility(twoPane ? 0 : 8);
        this.dateView.setVisibility(twoPane ? 8 : 0);
        java.util.List details;
        if (RadioHelpers.safeEquals(mode, "FM")) {
            Number toneHz = transmission.rxTone;
            String tone;
            if (toneHz != null) {
                // A tone of zero or below counts as no tone and is left out of the details.
                if (toneHz.intValue() <= 0) {
                    toneHz = null;
                }
                if (toneHz != null) {
                    tone = ArrayMapper.getString(stringFormatter, 2131821273, toneHz.intValue());
                } else {
                    tone = null;
                }
            } else {
                tone = null;
            }
            Double latitude = transmission.latitude;
            String grid;
            if (latitude != null) {
                Double longitude = transmission.longitude;
                // A grid square is shown only when both latitude and longitude are present.
                grid = longitude != null ? MaidenheadGrid.encode(latitude.doubleValue(), longitude.doubleValue()) : null;
            } else {
                grid = null;
            }
            details = Bytes.listOfNotNull(new String[]{tone, grid});
        } else {
            String channel = ChannelHelper.resolveChannel(mode, transmission.callInfo.targetId, callerInfo.talkgroupName, stringFormatter);
            String location = AppUtils.formatLocation(callerInfo.city, callerInfo.state, callerInfo.country, callerInfo.enrichedFromServer, callerInfo.locationSource.key);
            // An empty location string becomes null so listOfNotNull drops it from the details.
            details = Bytes.listOfNotNull(new String[]{channel, location.length() == 0 ? null : location});
        }
        this.detailsView.setText(ListUtils.joinToString(details, " · ", null, null, 62));
        String duration = "";
        // Duration is shown only in single pane and only for a positive length. For example, 95000
        // ms is 95 seconds, which takes the minutes-and-seconds form with 1 and 35, while 45000 ms
        // uses the seconds-only form.
        if (!twoPane) {
            long durationMs = transmission.durationMs;
            if (durationMs > 0L) {
                long seconds = durationMs / 1000L;
                duration = ArrayMapper.getString(stringFormatter, 2131821266,
                        seconds < 60L ? ArrayMapper.getString(stringFormatter, 2131821269, Long.valueOf(seconds))
                        : ArrayMapper.getString(stringFormatter, 2131821268, Long.valueOf(seconds / 60L), Long.valueOf(seconds % 60L)));
            }
        }
        this.durationView.setText(duration);
        // The duration view is removed when its text is empty, so two-pane rows and zero-length
        // transmissions take no space.
        this.durationView.setVisibility(duration.length() == 0 ? 8 : visible);
    }

    /**
     * In two-pane mode, shows the time since startedAt as minutes and seconds, clamped at zero if
     * the start lies in the future; 125000 ms gives 2 and 5. Otherwise the date view gets an age
     * label computed from the same difference.
     */
    @Override
    public final void bindTiming(Transmission transmission, boolean twoPane, Context context) {
        long l = transmission.startedAt;
        context.getClass();
        long timeInMillis = System.currentTimeMillis();
        if (twoPane) {
            StringFormatter stringFormatter = new StringFormatter(context, (byte) 4);
            long elapsed = timeInMillis - l;
            long clamped = elapsed < 0L ? 0L : elapsed;
            long seconds = clamped / 1000L;
            String clock = ArrayMapper.getString(stringFormatter, 2131821197, Long.valueOf(seconds / 60L), Long.valueOf(seconds % 60L));
            this.timeView.setText(ArrayMapper.getString(stringFormatter, 2131821272, clock));
            return;
        }
        this.dateView.setText(AppLocator.formatAge(context, timeInMillis - l));
    }
}
