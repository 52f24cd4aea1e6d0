/*
 * Binds repeater entries to list rows. Each row gets a callsign line with the frequency and DMR
 * network, a strike-through mark for deleted entries, a location line, a mode-specific status, two
 * lines from RepeaterLines, a deletion label, the distance and the bearing. Any row part whose
 * value is missing is hidden rather than left blank. Each bind also sets fresh click and
 * long-click listeners that carry the entry, handing it to the select and long-select actions.
 */
package unnamed;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Locale;

public final class RepeaterAdapter extends AsyncListAdapter {
   public final ActionHandler3 formatter;
   public final ShowDetailsAction onLongSelect;
   public final ShowDetailsAction onSelect;
   /**
    * Every adapter instance shares this single static diff callback, which the base class uses to
    * compare list updates.
    */
   public static final EntryDiffCallback diffCallback = new EntryDiffCallback((byte) 5);

   public RepeaterAdapter(ShowDetailsAction onLongSelect, ShowDetailsAction onSelect, ActionHandler3 formatter) {
      super(diffCallback);
      this.onLongSelect = onLongSelect;
      this.onSelect = onSelect;
      this.formatter = formatter;
   }

   @Override
   public final void onBindViewHolder(BaseViewHolder holder, int position) {
      TextRowHolder row = (TextRowHolder) holder;
      RepeaterEntry entry = (RepeaterEntry) this.getItem(position);
      TextView bearingText = row.bearingText;
      TextView distanceText = row.distanceText;
      TextView locationText = row.locationText;
      TextView callsignText = row.callsignText;
      String dmr = entry.dmrNetwork;
      ActionHandler3 formatter = this.formatter;
      ShowDetailsAction onLongSelect = this.onLongSelect;
      ShowDetailsAction onSelect = this.onSelect;
      View itemView = row.itemView;
      Context context = itemView.getContext();
      boolean isDeleted = entry.isDeleted;
      String mode = entry.mode;
      TextRowHolder.setTextOrHide(row.modeText, mode);
      double freq = entry.frequency;
      String freqStr;
      // A frequency of zero or below is omitted. Otherwise it is printed with four decimals using
      // a dot in Locale.US, so 146.52 becomes "146.5200".
      if (freq > 0.0) {
         freqStr = String.format(Locale.US, "%.4f", Arrays.copyOf(new Object[]{Double.valueOf(freq)}, 1));
      } else {
         freqStr = "";
      }

      String dmrLabel = dmr != null && dmr.length() != 0 ? MixUtils.concatThreeStrings(" (", dmr, ")") : "";
      // With callsign "X1", frequency 146.52 and network "Net", the line reads "X1  146.5200
      // (Net)"; an empty or null network adds nothing.
      StringBuilder builder = new StringBuilder(entry.callsign);
      if (freqStr.length() > 0) {
         builder.append("  ".concat(freqStr));
      }
      callsignText.setText(builder.append(dmrLabel).toString());

      // strike through deleted entries
      int paintFlags = callsignText.getPaintFlags();
      // 0x10 is Paint.STRIKE_THRU_TEXT_FLAG. It is cleared explicitly for entries that are not
      // deleted because a recycled row may still carry it from an earlier binding.
      callsignText.setPaintFlags(isDeleted ? paintFlags | 0x10 : paintFlags & ~0x10);

      // Empty parts are skipped. Each part is read with length(), so city, state and country are
      // expected to be non-null.
      Iterable locationParts = CollectionUtils2.listOf(new String[]{entry.city, entry.state, entry.country});
      ArrayList nonEmptyParts = new ArrayList<>();
      for (Object part : locationParts) {
         if (((String) part).length() > 0) {
            nonEmptyParts.add(part);
         }
      }

      // With city "Town", an empty state and country "Land", the line reads "Town, Land". If all
      // three parts are empty, the view is set to GONE (8); otherwise it is set to VISIBLE (0).
      String location = ListUtils.joinToString(nonEmptyParts, ", ", null, null, 62);
      if (location.length() > 0) {
         locationText.setText(location);
         locationText.setVisibility(0);
      } else {
         locationText.setVisibility(8);
      }

      TextView statusText = row.statusText;
      String status;
      // For FM, the status joins the tone, DCS and offset labels with two spaces and skips the
      // null ones. For example, a tone of 88.5, no DCS code and an offset of -0.6 give "T:88.5
      // -0.6". A positive offset gets an explicit "+", and an offset of exactly 0.0 is left out.
      if (mode.equals("FM")) {
         Number plTone = entry.plTone;
         String toneLabel = plTone != null ? "T:" + plTone.doubleValue() : null;
         Number dcsCode = entry.dcsCode;
         String dcsLabel = dcsCode != null ? MixUtils.concatStringInt("D:", dcsCode.intValue()) : null;
         double offsetMhz = entry.offsetMhz;
         Number offset = offsetMhz;
         if (offsetMhz == 0.0) {
            offset = null;
         }
         String offsetLabel;
         if (offset != null) {
            double offsetValue = offset.doubleValue();
            String sign = offsetValue > 0.0 ? "+" : "";
            offsetLabel = sign.concat(String.format(Locale.US, "%.1f",
                    Arrays.copyOf(new Object[]{Double.valueOf(offsetValue)}, 1)));
         } else {
            offsetLabel = null;
         }
         status = ListUtils.joinToString(Bytes.filterNotNull(new String[]{toneLabel, dcsLabel, offsetLabel}), "  ", null, null, 62);
      } else if (mode.equals("DMR")) {
         Number colorCode = entry.dmrColorCode;
         if (colorCode != null) {
            status = MixUtils.concatStringInt("CC", colorCode.intValue());
         } else {
            status = null;
         }
         if (status == null) {
            status = "";
         }
      } else {
         status = "";
      }
      TextRowHolder.setTextOrHide(statusText, status);
      TextRowHolder.setTextOrHide(row.detailText, RepeaterLines.format(entry, 1, formatter));
      TextRowHolder.setTextOrHide(row.subtitleText, RepeaterLines.format(entry, 2, formatter));

      TextView valueText = row.valueText;
      String deletedBy = entry.deletedBy;
      String deletedLabel;
      // Entries that are not deleted get an empty label. Deleted ones use one string resource that
      // includes deletedBy when it is known, and a second resource without it otherwise.
      if (!isDeleted) {
         deletedLabel = null;
      } else if (deletedBy != null) {
         deletedLabel = context.getString(2131821875, Arrays.copyOf(new String[]{deletedBy}, 1));
      } else {
         deletedLabel = MixUtils.formatResource(new Object[0], 0, context, 2131821874);
      }
      TextRowHolder.setTextOrHide(valueText, deletedLabel == null ? "" : deletedLabel);

      Double distance = entry.distance;
      if (distance != null) {
         double dist = distance;
         String distUnit = entry.distanceUnit;
         // Distances of 100 or more show no decimals and smaller ones show one, with the unit
         // defaulting to "km". For example, 12.34 gives "12.3 km" and 150.6 gives "151 km".
         distanceText.setText(String.format(Locale.US, dist >= 100.0 ? "%.0f %s" : "%.1f %s",
                 Arrays.copyOf(new Object[]{distance, distUnit == null ? "km" : distUnit}, 2)));
         distanceText.setVisibility(0);
      } else {
         distanceText.setVisibility(8);
      }

      Integer bearing = entry.bearingDeg;
      if (bearing != null) {
         bearingText.setText(RadioUtils.formatDegrees(bearing.intValue()));
         bearingText.setVisibility(0);
      } else {
         bearingText.setVisibility(8);
      }

      // The listeners are replaced on every bind so that a recycled row acts on its current entry;
      // the long-press listener also receives the deleted flag.
      itemView.setOnClickListener(new DispatchClickListener(onSelect, entry, (byte) 12));
      itemView.setOnLongClickListener(new LongPressListener(isDeleted, onLongSelect, entry));
   }
}
