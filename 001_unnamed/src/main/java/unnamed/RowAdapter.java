/*
 * List adapter with two modes chosen by which constructor runs. Kind 0 (built with a Transform)
 * lists header rows and pass rows. Kind 1 (built with a SatellitePassFragment) lists upcoming
 * satellites. viewKind is fixed at construction, and every override branches on it first, so
 * getItemViewType, onCreateViewHolder and onBindViewHolder must agree: in kind 0, type 0 is a
 * HeaderItem in a TextHolder, and type 1 is any other item in a PassArcViewHolder. host keeps the
 * constructor argument and is read, as a fragment, only in kind 1.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.view.ViewCompat;

import com.tordavio.radio.satellite.ui.PassArcView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.LinkedHashSet;
import java.util.Locale;
import java.util.Objects;

public final class RowAdapter extends AsyncListAdapter {
    public static final Object MARKER = new Object();
    /**
     * Diff callback used by kind 0 adapters; the kind 1 constructor passes the fragment's
     * UP_NEXT_DIFF instead.
     */
    public static final EntryDiffCallback DIFF_CALLBACK = new EntryDiffCallback((byte) 4);
    public final byte viewKind;
    public final Object host;

    public RowAdapter(Transform function) {
        super(DIFF_CALLBACK);
        this.viewKind = (byte) 0;
        this.host = function;
    }

    @Override
    public int getItemViewType(int p0) {
        byte viewKind = this.viewKind;
        // Kind 1 keeps the inherited view type. Only kind 0 splits rows into headers (0) and
        // everything else (1).
        if (viewKind != 0) {
            return super.getItemViewType(p0);
        }
        return !(this.getItem(p0) instanceof HeaderItem) ? 1 : 0;
    }

    @Override
    public final BaseViewHolder onCreateViewHolder(ViewGroup p0, int p1) {
        byte viewKind = this.viewKind;
        // Kind 1 ignores the view type and always builds a PassArcViewHolder.
        if (viewKind != 0) {
            return new PassArcViewHolder(Objects.requireNonNull(LayoutInflater.from(p0.getContext())
                    .inflate(2131492946, p0, false)));
        }
        final LayoutInflater from = LayoutInflater.from(p0.getContext());
        BaseViewHolder ret;
        if (p1 == 0) {
            View view;
            ret = new TextHolder(Objects.requireNonNull(view = from.inflate(2131492941, p0, false)));
            // Header rows are flagged as accessibility headings so screen readers can move between
            // sections.
            ViewCompat.setAccessibilityHeading(view, true);
        } else {
            ret = new PassArcViewHolder(Objects.requireNonNull(from.inflate(2131492947, p0, false)));
        }
        return ret;
    }

    @Override
    public final void onBindViewHolder(BaseViewHolder baseViewHolder, int p1) {
        int n2 = this.viewKind;
        View view;
        if (n2 != 0) {
            // In kind 1, every item is an UpNextItem. Its row shows the satellite name, an
            // untracked badge, either a pass line or an info line, and a favorite star.
            PassArcViewHolder v = (PassArcViewHolder) baseViewHolder;
            SatellitePassFragment fragment = (SatellitePassFragment) host;
            UpNextItem r = (UpNextItem) this.getItem(p1);
            Satellite a = r.satellite;
            boolean e = r.favorite;
            view = v.container;
            Context v2 = view.getContext();
            v.textView.setText(a.name);
            // The badge on arcView appears only for untracked satellites. Visibility 0 is VISIBLE
            // and 8 is GONE.
            if (!r.tracked) {
                v.arcView.setText(fragment.getString(2131821913));
                v.arcView.setBackgroundColor(v2.getColor(2131101043));
                v.arcView.setVisibility(0);
            } else {
                v.arcView.setVisibility(8);
            }
            Long total = r.passStartMs;
            if (total != null) {
                // offset is the number of milliseconds from now until the pass starts; a positive
                // value means the pass is still ahead.
                long offset = total - System.currentTimeMillis();
                Locale locale = Locale.US;
                Double d = r.maxElevation;
                // A missing max elevation prints as 0°. Locale.US fixes the number format
                // regardless of the device locale.
                String elevation = String.format(locale, "%.0f°", Arrays.copyOf(new Object[] {Double.valueOf(d != null ? d.doubleValue() : 0.0)}, 1));
                Object[] args;
                int textId;
                if (offset > 0) {
                    // For example, an offset of 5,400,000 ms gives hours 1 and minutes 90 % 60 =
                    // 30, so "1h 30m". An offset of 1,500,000 ms gives hours 0, so just "25m". An
                    // offset of zero or less takes the elevation-only text.
                    long hours = offset / 3600000;
                    offset = offset / 60000 % 60;
                    StringBuilder builder = new StringBuilder();
                    if (hours > 0) {
                        builder.append(hours);
                        builder.append("h ");
                    }
                    String remaining = builder.append(offset).append("m").toString();
                    args = new Object[] { remaining, elevation };
                    textId = 2131821908;
                } else {
                    args = new Object[] { elevation };
                    textId = 2131821911;
                }
                String text = fragment.getString(textId, args);
                v.startTimeView.setText((CharSequence) text);
            } else {
                // Without a pass time, the line joins three parts with bullets: the categories,
                // the distinct modes of active transmitters, and the NORAD number.
                final ArrayList parts = new ArrayList<>();
                parts.add(ListUtils.joinToString(a.categories, ", ", null, new UpdateChecker(v2, (byte) 0), 30));
                Iterable transmitters = r.entries;
                ArrayList activeTransmitters = new ArrayList<>();
                for (Object o : transmitters) {
                    if (((Transmitter) o).isActive) {
                        activeTransmitters.add(o);
                    }
                }
                ArrayList modes = new ArrayList<>();
                int size = activeTransmitters.size();
                int index = 0;
                while (index < size) {
                    Object o = activeTransmitters.get(index);
                    index++;
                    String mode = ((Transmitter) o).mode;
                    if (mode != null) {
                        modes.add(mode);
                    }
                }
                // LinkedHashSet drops duplicate modes but keeps first-seen order. For example,
                // active modes FM, APRS, FM become "FM/APRS".
                final Collection distinctModes = ListUtils.toList(ListUtils.distinct(new LinkedHashSet<>(modes)));
                // The categories part and the number are always present. The mode part is added
                // only when at least one active transmitter has a non-null mode.
                if (!distinctModes.isEmpty()) {
                    parts.add(ListUtils.joinToString(distinctModes, "/", null, null, 62));
                }
                parts.add("#" + a.noradId);
                final String s2 = ListUtils.joinToString(parts, " • ", null, null, 62);

                v.startTimeView.setText((CharSequence) s2);
            }
            // The star's text, colour, content description and state description all follow
            // favorite. The star gets PassClickListener variant 0, and the whole row gets variant
            // 1.
            v.endTimeView.setText((CharSequence) (e ? "★" : "☆"));
            int n3;
            if (e) {
                n3 = v2.getColor(2131099955);
            }
            else {
                v2.getClass();
                // Non-favorites take the theme's textSecondary attribute colour instead of a fixed
                // colour resource.
                n3 = AppConfig.resolveColor(v2, com.tordavio.radio.R.attr.textSecondary);
            }
            v.endTimeView.setTextColor(n3);
            v.endTimeView.setContentDescription((CharSequence) fragment.getString(2131820767, a.name));
            ViewHelper.setStateDescription(v.endTimeView, fragment.getString(e ? 2131821474 : 2131821473));
            TextView v4 = v.endTimeView;

            v4.setOnClickListener(new PassClickListener(fragment, a, (byte) 0));
            v.container.setOnClickListener(new PassClickListener(fragment, a, (byte) 1));
        } else {
            ListEntry jj = (ListEntry) this.getItem(p1);
            if (jj instanceof HeaderItem) {
                TextHolder kVar = (TextHolder) baseViewHolder;
                TextView textView2 = kVar.textView;
                textView2.setText(((HeaderItem) jj).title);
            } else if (jj instanceof ValueItem) {
                PassArcViewHolder lj = (PassArcViewHolder) baseViewHolder;
                View view3 = lj.container;
                ValueItem ij = (ValueItem) jj;
                PassQuality quality = ij.quality;
                TextView directionView = lj.directionView;
                TextView durationView = lj.durationView;
                TextView startTimeView = lj.startTimeView;
                Context context = view3.getContext();
                String startText = ij.startText;
                // The quality ordinal picks the colour, mapping 0, 1 and 2 to three colour
                // resources. Any other ordinal reports through Errors.noWhenBranchMatched and
                // returns before anything on the row is set.
                int ordinal = quality.ordinal();
                int id;
                if (ordinal != 0) {
                    if (ordinal != 1) {
                        if (ordinal != 2) {
                            Errors.noWhenBranchMatched();
                            return;
                        }
                        id = 2131099944;
                    } else {
                        id = 2131100925;
                    }
                } else {
                    id = 2131101098;
                }
                int color = context.getColor(id);
                lj.colorBar.setBackgroundColor(color);
                PassArcView pu = lj.arcView;
                SatellitePass pass = ij.pass;
                double f = pass.aosAzimuth;
                double a2 = pass.losAzimuth;
                double a3 = pass.maxElevation;
                // The arc view gets the AOS and LOS azimuths and the peak elevation, and all three
                // paints take the quality colour. hasPass is set before invalidate, so the next
                // draw uses these values.
                pu.startAzimuth = f;
                pu.endAzimuth = a2;
                pu.maxElevation = a3;
                pu.arcPaint.setColor(color);
                pu.endDotPaint.setColor(color);
                pu.startDotPaint.setColor(color);
                pu.hasPass = true;
                pu.invalidate();
                // A null start text blanks the start view and hides it, rather than showing the
                // text "null".
                startTimeView.setText(startText == null ? "" : startText);
                startTimeView.setVisibility(startText != null ? 0 : 8);
                lj.endTimeView.setText(ij.endText);
                lj.maxElevationView.setText(ij.maxElevationText);
                durationView.setText(ij.durationText);
                durationView.setTextColor(color);
                // This ordinal already passed the colour switch above, so the label switch always
                // finds a branch.
                int ordinal1 = quality.ordinal();
                int textId;
                if (ordinal1 != 0) {
                    if (ordinal1 != 1) {
                        if (ordinal1 != 2) {
                            Errors.noWhenBranchMatched();
                            return;
                        }
                        textId = 2131821344;
                    } else {
                        textId = 2131821345;
                    }
                } else {
                    textId = 2131821343;
                }
                directionView.setText(textId);
                directionView.setTextColor(color);
                // A row click goes to ItemClickAction variant 9, carrying this adapter and the
                // bound item.
                view3.setOnClickListener(new ItemClickAction(this, ij, (byte) 9));
            } else {
                Errors.noWhenBranchMatched();
            }
        }
    }

    /**
     * Kind 1 constructor. The fragment becomes host, which binding reads for strings and click
     * listeners.
     */
    public RowAdapter(SatellitePassFragment fragment) {
        super(SatellitePassFragment.UP_NEXT_DIFF);
        this.viewKind = (byte) 1;
        this.host = fragment;
    }
}
