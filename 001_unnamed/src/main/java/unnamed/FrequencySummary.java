/*
 * Builds the FaceDisplayModel for an FM channel from the public fields, which callers fill in
 * before calling create. Start and end frequencies go through string resources. A rows line joins
 * an offset and end frequency (duplex) or a simplex label with the channel-code strings, separated
 * by " · ". A detail line joins power, direction, mode and an optional auth status. The title
 * combines callsign, location, band and "FM". Duplex means the end value differs from the start,
 * and it also picks the span style and whether the end frequency is highlighted in the rows text.
 */
package unnamed;

import java.util.List;

import java.util.Arrays;
import java.util.Locale;

public final class FrequencySummary implements ScreenFactory {
    /**
     * When true, the title is built with an empty callsign in place of callsign.
     */
    public boolean hideCallsign;
    public String callsign;
    public String location;
    public double startValue;
    public double endValue;
    public int colorCode;
    public int prefixCode;
    public int suffixCode;
    public int startCode;
    public int endCode;
    public int powerLevel;
    public int direction;
    public int mode;
    public Boolean digital;
    /** As PttSession.enabled, set from the module on FM (UiUpdateTask kind 0). */
    public boolean enabled;

    @Override
    public final FaceDisplayModel create(RadioFaceCallback callback) {
        // getClass() throws NullPointerException on a null callback before any formatting starts.
        callback.getClass();
        // Exact double comparison: for example 146.94 in and 146.34 out is duplex, and identical
        // values are simplex.
        boolean duplex = (this.endValue != this.startValue);
        String formattedStart1 = FrequencyFormat.formatMhz(this.startValue);
        Object[] args = new Object[]{formattedStart1};
        String startFormatted = ArrayMapper.getString(callback, 2131821199, args);
        String formattedEnd = FrequencyFormat.formatMhz(this.endValue);
        List rows = StringUtils2.createListBuilder();
        if (duplex) {
            // Offset is end minus start, printed with an explicit sign and one decimal under
            // Locale.US. Example: 146.34 - 146.94 gives "-0.6". It is then wrapped in the same
            // resource used for the start frequency.
            double offset = this.endValue - this.startValue;
            Object[] sArr2 = new Object[]{offset};
            String sh2 = String.format(Locale.US, "%+.1f", Arrays.copyOf(sArr2, sArr2.length));
            Object[] sArr3 = new Object[]{sh2};
            String sOffset = ArrayMapper.getString(callback, 2131821199, sArr3);
            rows.add(sOffset);
            Object[] sArr4 = new Object[]{formattedEnd};
            String sTo = ArrayMapper.getString(callback, 2131821241, sArr4);
            rows.add(sTo);
        } else {
            Object[] sArr5 = new Object[]{};
            String sSimplex = ArrayMapper.getString(callback, 2131821233, sArr5);
            rows.add(sSimplex);
        }
        // formatChannelCode is applied to the prefix/suffix pair and to the start/end pair; a null
        // result means that code is not shown.
        String prefix = ProfileFactory.formatChannelCode(this.prefixCode, this.suffixCode);
        String startCodeStr = ProfileFactory.formatChannelCode(this.startCode, this.endCode);
        if (startCodeStr != null) {
            rows.add(startCodeStr);
        }
        // The prefix row is added only when it differs from the start-code string, so equal codes
        // appear once.
        if (prefix != null && !prefix.equals(startCodeStr)) {
            rows.add(ArrayMapper.getString(callback, 2131821231, prefix));
        }
        String joinedRows = ListUtils.joinToString(StringUtils2.build(rows), " \u00b7 ", null, null, 62);
        StringBuilder detailBuf = new StringBuilder();
        int powerRes = 0;
        // Levels 0 to 3 each pick their own label; any other value falls back to the same label as
        // level 1.
        switch (this.powerLevel) {
            case 0: powerRes = 2131821237; break;
            case 1: powerRes = 2131821236; break;
            case 2: powerRes = 2131821238; break;
            case 3: powerRes = 2131821235; break;
            default: powerRes = 2131821236; break;
        }
        Object powerLabel = ArrayMapper.getString(callback, powerRes);
        Object[] fmtArgs2 = new Object[]{powerLabel};
        String powerSection = ArrayMapper.getString(callback, 2131821234, fmtArgs2);
        detailBuf.append(powerSection);
        detailBuf.append(" \u00b7 ");
        int dirRes;
        String dirLabel;
        // Direction 1 takes one label and every other value takes a second one; the rest of the
        // model is built the same way in both branches.
        if (this.direction == 1) {
            dirRes = 2131821193;
            dirLabel = ArrayMapper.getString(callback, dirRes);
            detailBuf.append(dirLabel);
            detailBuf.append(" \u00b7 ");
            // Mode 1 selects one label and every other mode value selects the other.
            int modeRes = (this.mode == 1) ? 2131821220 : 2131821221;
            String modeLabel = ArrayMapper.getString(callback, modeRes);
            detailBuf.append(modeLabel);
            // formatAuthStatus may return null, and then neither the separator nor a status is
            // appended.
            String dString = NotificationUtils.formatAuthStatus(this.digital, duplex, callback);
            if (dString != null) {
                detailBuf.append(" \u00b7 ");
                detailBuf.append(dString);
            }
            String detail = detailBuf.toString();
            String callsignForTitle = this.hideCallsign ? "" : this.callsign;
            double startFreq = this.startValue;
            // Start frequencies above 200 MHz count as UHF, everything else as VHF. Example: 446.0
            // gives UHF, while 146.52 and exactly 200.0 give VHF.
            String band = startFreq > 200.0 ? "UHF" : "VHF";
            String title = NotificationUtils.formatNamedLabel(callsignForTitle, this.location, band, "FM", duplex, callback);
            StateSpans slice = StateSpans.EMPTY;
            // Spans come from the formatted start frequency; the last flag is true only for
            // simplex.
            StateSpans spans = ChannelHelper.buildSpans(startFormatted, true, !duplex);
            IntRange2 range = null;
            if (duplex) {
                // In duplex the range marks where the formatted end frequency sits inside the
                // joined rows text; in simplex it stays null.
                range = NotificationUtils.findSubstringRange(joinedRows, formattedEnd, null);
            }
            StateSpans primaryRow = new StateSpans(range, 1);
            return new FaceDisplayModel(title, startFormatted, spans, joinedRows, primaryRow, detail, null, null, null, null, false, 0, 0, null, 16320);
        }
        // Branch for every direction other than 1; it differs from the block above only in the
        // direction label.
        dirRes = 2131821192;
        dirLabel = ArrayMapper.getString(callback, dirRes);
        detailBuf.append(dirLabel);
        detailBuf.append(" \u00b7 ");
        int modeRes = (this.mode == 1) ? 2131821220 : 2131821221;
        String modeLabel = ArrayMapper.getString(callback, modeRes);
        detailBuf.append(modeLabel);
        String dString = NotificationUtils.formatAuthStatus(this.digital, duplex, callback);
        if (dString != null) {
            detailBuf.append(" \u00b7 ");
            detailBuf.append(dString);
        }
        String detail = detailBuf.toString();
        String callsignForTitle = this.hideCallsign ? "" : this.callsign;
        double startFreq = this.startValue;
        String band = startFreq > 200.0 ? "UHF" : "VHF";
        String title = NotificationUtils.formatNamedLabel(callsignForTitle, this.location, band, "FM", duplex, callback);
        StateSpans slice = StateSpans.EMPTY;
        StateSpans spans = ChannelHelper.buildSpans(startFormatted, true, !duplex);
        IntRange2 range = null;
        if (duplex) {
            range = NotificationUtils.findSubstringRange(joinedRows, formattedEnd, null);
        }
        StateSpans primaryRow = new StateSpans(range, 1);
        return new FaceDisplayModel(title, startFormatted, spans, joinedRows, primaryRow, detail, null, null, null, null, false, 0, 0, null, 16320);
    }

}
