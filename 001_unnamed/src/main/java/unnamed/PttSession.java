/*
 * Holds one channel's and call's state for the radio face, and create turns it into a
 * FaceDisplayModel. create builds a title, a frequency line with highlight spans, details, a
 * subtitle and a summary from these fields. setCode, setLabel and setCallsign change the
 * identifying fields that the next create reads.
 */
package unnamed;

import java.util.Arrays;
import java.util.Locale;

public final class PttSession extends Object implements ScreenFactory {

   /**
    * 0 gives a fixed title, setLabel sets 1 and setCode sets 2; type 2 with id <= 0 falls through
    * to the label and id titles.
    */
   public byte type;
   public int id;
   public String label;
   public String code;
   public boolean enabled;
   public double highFreq;
   public double lowFreq;
   public int mode;
   public int first;
   public int second;
   public String extra;
   // The DMR caller heard on this channel (DmrRxStartTask): id, callsign and name (cleared when
   // the id changes), and the timeslot of the call.
   public int callerId;
   public String callerCallsign;
   public String callerName;
   public int timeslot;
   public Boolean flag;
   public String callsign;
   public String name;
   public int count;
   public int total;
   public String pre;
   public String post;
   public boolean showing;
   public int index;
   /** The channel's audio is muted on the radio screen (the face's mute toggle). */
   public boolean muted;
   /** The DMR receive level as RadioStateHandler.updateLevel resolves it; 0 after a mode change. */
   public int signalLevel;

   @Override
   public final FaceDisplayModel create(RadioFaceCallback callback) {
      callback.getClass();
      byte kind = type;
      String title;
      // Title precedence: type 0, then type 2 with a positive id, then a positive id with a
      // non-empty label, then a positive id alone, else a fallback string; label must be non-null
      // whenever type is not 0.
      if (kind == 0) {
         title = ArrayMapper.getString(callback, 2131821194);
      } else if (kind == 2 && id > 0) {
         String codeVal = code;
         title = NotificationUtils.formatCallStatus(id, codeVal, callback);
      } else if (id > 0 && label.length() > 0) {
         title = ArrayMapper.getString(callback, 2131821573, id, label);
      } else if (id > 0) {
         title = ArrayMapper.getString(callback, 2131821572, id);
      } else {
         title = ArrayMapper.getString(callback, 2131821540);
      }

      double low = lowFreq;
      double high = highFreq;
      String lowText = FrequencyFormat.formatMhz(low);
      Pair2 frequency;
      // Equal low and high frequencies give a single frequency text with spans over all of it.
      if (high == low) {
         String text = ArrayMapper.getString(callback, 2131821199, lowText);
         StateSpans empty = StateSpans.EMPTY;
         frequency = new Pair2(text, ChannelHelper.buildSpans(text, true, true));
      } else {
         String highText = FrequencyFormat.formatMhz(high);
         // The offset is high minus low, signed, with one decimal: low 438.5 and high 431.0 give
         // -7.5; Locale.US keeps the decimal point whatever the device locale.
         String offset = String.format(Locale.US, "%+.1f", Arrays.copyOf(new Object[]{Double.valueOf(high - low)}, 1));
         String text = ArrayMapper.getString(callback, 2131821200,
                 lowText, highText, offset);
         StateSpans spans = new StateSpans(NotificationUtils.findSubstringRange(text, lowText, null), NotificationUtils.findSubstringRange(text, highText, NotificationUtils.findSubstringRange(text, lowText, null)));
         frequency = new Pair2(text, spans);
      }

      String frequencyText = (String)frequency.first;
      StateSpans frequencySpans = (StateSpans)frequency.second;
      String modeText = ArrayMapper.getString(callback, mode == 1 ? 2131821220 : 2131821221);

      Object[] detailArgs = new Object[]{first, second, modeText};
      StringBuilder builder = new StringBuilder();
      builder.append(ArrayMapper.getString(callback, 2131821198, detailArgs));
      // extra, pre and post must be non-null because their lengths are read; an empty part is left
      // out together with its separator.
      if (extra.length() > 0) {
         builder.append(" · ");
         builder.append(extra);
      }

      String flagText = NotificationUtils.formatAuthStatus(flag, highFreq != lowFreq, callback);
      if (flagText != null) {
         builder.append(" · ");
         builder.append(flagText);
      }

      String details = builder.toString();
      String subtitle;
      // For example, total 3 with pre A and post B gives "A · B"; total 3 with an empty pre gives
      // the counted string; total 0 gives an empty subtitle.
      if (total > 0 && pre.length() > 0) {
         subtitle = pre;
         if (post.length() != 0) {
            subtitle = subtitle + " · " + post;
         }
      } else if (total > 0) {
         subtitle = ArrayMapper.getString(callback, 2131821187, total);
      } else {
         subtitle = "";
      }

      // The title is marked when count equals id.
      boolean mark = count == id;
      // The band is UHF when lowFreq is above 200, as with 438.5, and VHF otherwise, as with
      // 145.5; split is highFreq != lowFreq.
      String summary = NotificationUtils.formatNamedLabel(
              callsign, name,
              lowFreq > 200.0 ? "UHF" : "VHF",
              "DMR", highFreq != lowFreq,
              callback);
      StateSpans titleSpans = ChannelHelper.buildSpans(title, mark, true);
      StateSpans subtitleSpans = ChannelHelper.buildSpans(subtitle, true, false);
      Boolean enabledValue = enabled;
      // enabled is passed only while showing and is null otherwise; the id is passed only for type
      // 1 and is 0 otherwise.
      Boolean shownEnabled = showing ? enabledValue : null;
      int typedId = type == 1 ? id : 0;
      return new FaceDisplayModel(summary, title, titleSpans, frequencyText, frequencySpans, details, subtitle, subtitleSpans, shownEnabled, null, false, typedId, count, null, 9728);
   }

   /**
    * Switching to a code clears the label, and setLabel clears the code, so only the field
    * matching type holds a value.
    */
   public final void setCode(String code, int id) {
      code.getClass();
      this.id = id;
      label = "";
      type = 2;
      this.code = code;
   }

   public final void setLabel(String label, int id) {
      this.id = id;
      this.label = label;
      type = 1;
      code = "";
   }

   /**
    * Selects the channel id and stores the callsign as given.
    */
   public final void setCallsign(String callsign, int id) {
      this.id = id;
      this.callsign = callsign;
   }
}
