package unnamed;

/**
 * The repeater list's four filter buttons. Even kinds answer whether a filter is on, for the
 * button's checked state (0 FM, 2 DMR, 4 VHF, 6 UHF); odd kinds flip that filter (1 FM, 3 DMR,
 * 5 VHF, 7 UHF). The click handler then refreshes the list and stores the filters.
 */
public final class FilterToggle implements Task {
    public final RadioFragment fragment;
    public final byte kind;

    public FilterToggle(RadioFragment fragment, byte kind) {
        this.fragment = fragment;
        this.kind = kind;
    }

    @Override
    public final Object call() {
        RadioFragment fragment = this.fragment;
        switch (this.kind) {
            case 0:
                return Boolean.valueOf(fragment.showFm);
            case 1:
                fragment.showFm = !fragment.showFm;
                return Result.UNIT;
            case 2:
                return Boolean.valueOf(fragment.showDmr);
            case 3:
                fragment.showDmr = !fragment.showDmr;
                return Result.UNIT;
            case 4:
                return Boolean.valueOf(fragment.showVhf);
            case 5:
                fragment.showVhf = !fragment.showVhf;
                return Result.UNIT;
            case 6:
                return Boolean.valueOf(fragment.showUhf);
            case 7:
                fragment.showUhf = !fragment.showUhf;
                return Result.UNIT;
            default:
                Errors.noWhenBranchMatched();
                return null;
        }
    }
}
