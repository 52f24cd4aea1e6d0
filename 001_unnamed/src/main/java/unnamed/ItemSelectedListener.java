/*
 * Handles item selection for three kinds of owner, picked by the type byte. Type 0 unhides a
 * drop-down popup's list highlight, type 1 selects a memory zone, and any other value sets a tone
 * index. obj must be the matching owner or the cast throws ClassCastException.
 */
package unnamed;

import android.content.Context;
import android.view.View;
import android.widget.AdapterView;

public final class ItemSelectedListener implements AdapterView.OnItemSelectedListener {
    public final byte type;
    public final Object obj;

    public ItemSelectedListener(Object obj, byte b) {
        this.type = b;
        this.obj = obj;
    }

    @Override
    public final void onItemSelected(AdapterView parent, View selected, int position, long id) {
        switch (this.type) {
            case 0:
                // -1 is AdapterView.INVALID_POSITION, so only a real selection unhides the popup
                // list's highlight.
                if (position != -1) {
                    DropDownPopupHelper dropDownPopupHelper = (DropDownPopupHelper) this.obj;
                    ListPopup p2 = dropDownPopupHelper.popupList;
                    if (p2 != null) {
                        p2.setListSelectionHidden(false);
                    }
                }
                return;
            case 1:
                ZoneListFragment zoneListFragment = (ZoneListFragment) this.obj;
                // Positions past the end of zoneNames are ignored. The name is cached under
                // "last_memory_zone" only when a context exists, but the filter is applied either
                // way.
                if (position < zoneListFragment.zoneNames.size()) {
                    zoneListFragment.selectedZone = (String) zoneListFragment.zoneNames.get(position);
                    Context ctx = zoneListFragment.getContext();
                    if (ctx != null) {
                        AppLocator.getApp(ctx).putCache("last_memory_zone", (String) zoneListFragment.zoneNames.get(position));
                    }
                    zoneListFragment.applyFilter();
                }
                return;
            default:
                ToneIndexResolver toneIndexResolver = (ToneIndexResolver) this.obj;
                // Reselecting the current index does nothing. Mode ordinal 0 only stores the
                // index. Ordinal 1 stores a CTCSS table entry divided by ten, e.g. 885 gives 88.5.
                // Ordinal 2 stores the DCS code, and a null entry leaves the value null.
                if (position != toneIndexResolver.index) {
                    toneIndexResolver.index = position;
                    int ordinal = toneIndexResolver.mode.ordinal();
                    if (ordinal != 0) {
                        if (ordinal == 1) {
                            Integer value2 = (Integer) ListUtils.getOrNull(position, ToneTables.ctcssTones);
                            toneIndexResolver.frequency = value2 != null ? Double.valueOf(value2.intValue() / 10.0d) : null;
                        } else if (ordinal == 2) {
                            toneIndexResolver.dcsCode = (Integer) ListUtils.getOrNull(position, ToneTables.dcsCodes);
                        } else {
                            Errors.fail();
                        }
                    }
                }
                return;
        }
    }

    @Override
    public final void onNothingSelected(AdapterView adapter) {
        // No branch reacts to a cleared selection.
        switch (this.type) {
            case 0:
            default:
        }
    }
}
