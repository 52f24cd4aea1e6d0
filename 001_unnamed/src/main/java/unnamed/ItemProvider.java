package unnamed;

import java.util.ArrayList;
import java.util.List;

/**
 * The squelch tone options of one side of the FM settings dialog: none, then each CTCSS tone, DCS
 * code and inverted DCS code that supported accepts, in the radio's table order. selectedIndex is
 * the position of the current setting, or 0 (none) when it is not offered.
 */
public final class ItemProvider {
    public final List items;
    public final int selectedIndex;

    public ItemProvider(BandChannel current, Transform supported) {
        List items = new ArrayList();
        items.add(Decoded.ZERO);
        for (Integer tone : ToneTables.ctcssTones) {
            addIfSupported(items, new Decoded(1, tone.intValue()), supported);
        }
        for (int type = 2; type <= 3; ++type) {
            for (Integer code : ToneTables.dcsCodes) {
                addIfSupported(items, new Decoded(type, code.intValue()), supported);
            }
        }
        this.items = items;
        int index = items.indexOf(new Decoded(current.code, current.value));
        this.selectedIndex = index < 0 ? 0 : index;
    }

    private static void addIfSupported(List items, Decoded option, Transform supported) {
        if (((Boolean) supported.apply(option)).booleanValue()) {
            items.add(option);
        }
    }

    /** A position outside the list (-1 when nothing is selected) gives none. */
    public final Decoded itemAt(int position) {
        if (position < 0 || position >= this.items.size()) {
            return Decoded.ZERO;
        }
        return (Decoded) this.items.get(position);
    }

    /** Spinner labels: defaultLabel for none, then "C88.5", "D023", "R023"... */
    public final List labels(String defaultLabel) {
        List labels = new ArrayList(this.items.size());
        for (Object item : this.items) {
            Decoded option = (Decoded) item;
            labels.add(option.type == 0 ? defaultLabel : ProfileFactory.formatChannelCode(option.type, option.code));
        }
        return labels;
    }
}
