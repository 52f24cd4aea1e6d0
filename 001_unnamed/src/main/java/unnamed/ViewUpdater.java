/*
 * Function bound to a PassPrefs. Mode 0 takes a Boolean, and on false it rewrites the status label
 * with statusText, but only when needsRefresh holds and both pendingPass and statusLabel are set.
 * Any other mode takes a TuneResult, clears the cache and then applies the passes. Both return
 * Result.UNIT.
 */
package unnamed;

import android.widget.TextView;

import java.util.Set;

public final class ViewUpdater implements Function {
    public final byte mode;
    public final PassPrefs host;

    public ViewUpdater(PassPrefs passPrefs, byte b) {
        this.mode = b;
        this.host = passPrefs;
    }

    @Override
    public final Object apply(Object obj) {
        TextView textView;
        switch (this.mode) {
            case 0:
                boolean booleanValue = ((Boolean) obj).booleanValue();
                Set set = PassPrefs.FM_CARRIED_MODES;
                PassPrefs passPrefs = this.host;
                if (!booleanValue && passPrefs.needsRefresh() && passPrefs.pendingPass != null && (textView = passPrefs.statusLabel) != null) {
                    PassPrefs.observer(textView, passPrefs.statusText());
                }
                return Result.UNIT;
            default:
                TuneResult passInfo = (TuneResult) obj;
                Set set2 = PassPrefs.FM_CARRIED_MODES;
                this.host.clearCache();
                this.host.applyPasses(passInfo);
                return Result.UNIT;
        }
    }
}
