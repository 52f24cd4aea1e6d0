package unnamed;

/**
 * The talkgroup lines of a repeater row (RepeaterAdapter): line 1 lists the DMR talkgroups of
 * time slot 1, line 2 those of time slot 2, joined by formatter (ActionHandler3). An entry with no
 * talkgroups on that slot gives "", which hides the line.
 */
public final class RepeaterLines {
    private RepeaterLines() {
    }

    public static String format(RepeaterEntry entry, int slot, BinaryFunction formatter) {
        String talkgroups = slot == 1 ? entry.dmrTgTs1 : entry.dmrTgTs2;
        if (talkgroups == null || talkgroups.length() == 0) {
            return "";
        }
        return "TS" + slot + ": " + formatter.combine(talkgroups, null);
    }
}
