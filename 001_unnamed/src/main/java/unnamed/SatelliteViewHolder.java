/*
 * Binds one transmission to a list row of seven text views. bind builds a title from the caller's
 * callsign and radio id. It then fills name, location, distance or APRS labels, a network and
 * channel line and a frequency line, and calls bindTiming for the time text. FM calls get a fixed
 * title and hide the caller rows. Visibility 0 is VISIBLE and 8 is GONE, and each optional row
 * hides when it has nothing to show.
 */
package unnamed;

import java.util.List;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import java.util.ArrayList;

public final class SatelliteViewHolder extends HighlightViewHolder {
    public final TextView positionView;
    public final TextView callsignView;
    public final TextView metricsView;
    public final TextView trackingView;
    public final TextView elapsedView;
    public final TextView durationView;
    public final TextView titleView;

    public SatelliteViewHolder(View view) {
        super(view);
        this.titleView = (TextView) view.findViewById(2131297104);
        this.elapsedView = (TextView) view.findViewById(2131297113);
        this.callsignView = (TextView) view.findViewById(2131297111);
        this.positionView = (TextView) view.findViewById(2131297110);
        this.metricsView = (TextView) view.findViewById(2131297106);
        this.trackingView = (TextView) view.findViewById(2131297107);
        this.durationView = (TextView) view.findViewById(2131297112);
    }

    @Override
    public final void bind(Transmission call, boolean useCallDuration, Context context) {
        Long freq = call.frequency;
        StringFormatter stringFormatter2 = new StringFormatter(context, (byte) 7);
        CallerInfo caller = call.caller;
        String mode = call.mode;
        boolean isFm = RadioHelpers.safeEquals(mode, "FM");
        String str;
        if (isFm) {
            str = ArrayMapper.getString(stringFormatter2, 2131821270);
        } else {
            // An invalid id shows only the id. A callsign with a positive id shows both, and a
            // callsign alone shows just the callsign; both forms go through ArrayMapper.decorate.
            // Otherwise a fallback template shows the id, even when it is 0.
            String callsign = caller.callsign;
            int radioId = caller.radioId;
            if (caller.invalidId) {
                str = ArrayMapper.getString(stringFormatter2, 2131821271, Integer.valueOf(radioId));
            } else if (callsign.length() > 0 && radioId > 0) {
                str = ArrayMapper.decorate(caller, ArrayMapper.getString(stringFormatter2, 2131821267, callsign, Integer.valueOf(radioId)), stringFormatter2);
            } else if (callsign.length() > 0) {
                str = ArrayMapper.decorate(caller, callsign, stringFormatter2);
            } else {
                str = ArrayMapper.getString(stringFormatter2, 2131821187, Integer.valueOf(radioId));
            }
        }
        this.titleView.setText(str);
        bindTiming(call, useCallDuration, context);
        TextView tgNameView = this.callsignView;
        // The first name appears only for non-FM calls with a non-empty name.
        if (!isFm && caller.firstName.length() > 0) {
            tgNameView.setText(caller.firstName);
            tgNameView.setVisibility(0);
        } else {
            tgNameView.setVisibility(8);
        }
        // FM gets an empty location, which hides the row.
        String location = isFm ? "" : AppUtils.formatLocation(caller.city, caller.state, caller.country, caller.enrichedFromServer, caller.locationSource.key);
        TextView locationView = this.positionView;
        locationView.setText(location);
        locationView.setVisibility(location.length() != 0 ? 0 : 8);
        TextView distanceView = this.metricsView;
        Number distance = !isFm ? caller.distanceValue : null;
        LocationSourceType aprs = LocationSourceType.APRS;
        // FM always lands here because its distance is forced to null. Without both a distance and
        // a unit, the row shows APRS labels for APRS-located callers and hides otherwise.
        if (distance == null || caller.distanceUnit == null) {
            if (!isFm && caller.locationSource == aprs) {
                List parts = collectLabels(caller);
                if (!parts.isEmpty()) {
                    distanceView.setText(ListUtils.joinToString(parts, " · ", null, null, 62));
                    distanceView.setVisibility(0);
                } else {
                    distanceView.setVisibility(8);
                }
            } else {
                distanceView.setVisibility(8);
            }
        } else {
            String direction = "";
            if (caller.bearing != null) {
                // The bearing is truncated to whole degrees for the number, e.g. 247.8 shows 247,
                // while the compass point gets the full value.
                direction = context.getString(2131821638, new Object[]{Integer.valueOf((int) caller.bearing.doubleValue()), SignalUtils.compassPoint(caller.bearing.doubleValue())});
                if (direction == null) {
                    direction = "";
                }
            }
            String suffix = "";
            if (caller.locationSource == aprs) {
                List parts2 = collectLabels(caller);
                if (!parts2.isEmpty()) {
                    // The suffix starts with the separator so it can follow the direction inside
                    // the template.
                    suffix = " · " + ListUtils.joinToString(parts2, " · ", null, null, 62);
                }
            }
            distanceView.setText(context.getString(2131821639, new Object[]{distance.toString(), caller.distanceUnit, direction, suffix}));
            distanceView.setVisibility(0);
        }
        TextView trackingView2 = this.trackingView;
        if (isFm) {
            trackingView2.setVisibility(8);
        } else {
            // Modes outside supportedModes first get a network label, networkName or else network,
            // with blank values treated as missing. The server follows if it is not blank. Every
            // non-FM mode then gets the resolved channel name.
            boolean isSupported = RadioUtils3.supportedModes.contains(mode);
            List parts3 = StringUtils2.createListBuilder();
            if (!isSupported) {
                // Alias first, label as fallback
                String alias = call.networkName;
                if (alias != null && TextUtils2.isBlank(alias)) {
                    alias = null;
                }
                if (alias == null) {
                    alias = call.network;
                    if (alias != null && TextUtils2.isBlank(alias)) {
                        alias = null;
                    }
                }
                if (alias != null) {
                    parts3.add(alias);
                }
                String note = call.server;
                if (note != null) {
                    if (TextUtils2.isBlank(note)) {
                        note = null;
                    }
                    if (note != null) {
                        parts3.add(note);
                    }
                }
            }
            String channelName = ChannelHelper.resolveChannel(mode, call.callInfo.targetId, caller.talkgroupName, stringFormatter2);
            if (channelName != null) {
                parts3.add(channelName);
            }
            // An empty parts list gives an empty label, which hides the row.
            String trackLabel = ListUtils.joinToString(StringUtils2.build(parts3), " · ", null, null, 62);
            trackingView2.setText(trackLabel);
            trackingView2.setVisibility(trackLabel.length() > 0 ? 0 : 8);
        }
        // The frequency line appears whenever a frequency is set, FM included.
        if (freq != null) {
            ArrayList parts4 = new ArrayList();
            // The frequency is divided by 1e6 for MHz, e.g. 146520000 gives 146.52.
            parts4.add(ArrayMapper.getString(stringFormatter2, 2131821199, FrequencyFormat.formatMhz(((double) freq.longValue()) / 1000000.0d)));
            String extra = ArrayMapper.formatExtra(call);
            if (extra != null) {
                parts4.add(extra);
            }
            Number power = call.timeslot;
            // A timeslot is listed only when positive.
            if (power != null && power.intValue() > 0) {
                parts4.add(ArrayMapper.getString(stringFormatter2, 2131821273, Integer.valueOf(power.intValue())));
            }
            String grid3 = null;
            Double d = call.latitude;
            // A grid square is added only when both latitude and longitude are set.
            if (d != null) {
                double doubleValue = d.doubleValue();
                Double d2 = call.longitude;
                if (d2 != null) {
                    grid3 = MaidenheadGrid.encode(doubleValue, d2);
                }
            }
            if (grid3 != null) {
                parts4.add(grid3);
            }
            durationView.setText(context.getString(2131821636, new Object[]{context.getString(2131821103), ListUtils.joinToString(parts4, " · ", null, null, 62)}));
            // The visible text joins parts with " · ", while the content description, which
            // accessibility services read, joins them with ", ".
            durationView.setContentDescription(ListUtils.joinToString(parts4, ", ", null, null, 62));
            durationView.setVisibility(0);
        } else {
            durationView.setVisibility(8);
        }
    }

    @Override
    public final void bindTiming(Transmission call, boolean useCallDuration, Context context) {
        long startTime = call.startedAt;
        StringFormatter stringFormatter2 = new StringFormatter(context, (byte) 6);
        String str;
        long endTime = System.currentTimeMillis();
        // A live counter from startedAt to now, clamped to 0 for a future start; 125000 ms gives 2
        // minutes and 5 seconds.
        if (useCallDuration) {
            long elapsed = endTime - startTime;
            if (elapsed < 0) {
                elapsed = 0;
            }
            str = ArrayMapper.getString(stringFormatter2, 2131821272, ArrayMapper.getString(stringFormatter2, 2131821197, Long.valueOf(elapsed / 60000), Long.valueOf((elapsed / 1000) % 60)));
        } else {
            StringBuilder elapsedStr = new StringBuilder();
            // The time since the start, with the call length on a new line when positive. Under 60
            // s it shows seconds only; otherwise minutes and seconds, e.g. 95 s gives 1 and 35.
            elapsedStr.append(AppLocator.formatDuration(context, endTime - startTime));
            long callDuration = call.durationMs;
            if (callDuration > 0) {
                long durationSec = callDuration / 1000;
                TextAppender.appendWithSeparator("\n",
                        durationSec < 60 ? ArrayMapper.getString(stringFormatter2, 2131821269, Long.valueOf(durationSec))
                        : ArrayMapper.getString(stringFormatter2, 2131821268, Long.valueOf(durationSec / 60), Long.valueOf(durationSec % 60)), elapsedStr);
            }
            str = elapsedStr.toString();
        }
        this.elapsedView.setText(str);
    }

    /**
     * Returns the callsign joined to its APRS SSID by a hyphen, then the location update text,
     * each only when set; the list is empty when both are null.
     */
    public static List collectLabels(CallerInfo caller) {
        List parts = StringUtils2.createListBuilder();
        if (caller.aprsSsid != null) {
            parts.add(caller.callsign + "-" + caller.aprsSsid);
        }
        if (caller.locationUpdated != null) {
            parts.add(caller.locationUpdated);
        }
        return StringUtils2.build(parts);
    }
}
