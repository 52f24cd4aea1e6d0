package unnamed;

/**
 * The periodic re-affiliation of a Homebrew link in KERCHUNK mode (HomebrewLink.scheduleReaffiliate):
 * every period the link keys up briefly on the target talkgroup again (sendUnitSync), so the
 * master keeps routing that talkgroup to it (kind 1). Kind 0 is the delayed kerchunk after the
 * link unlinked (HomebrewLink's talkgroup change): key up on the new talkgroup, start its
 * re-affiliation and tell the controller the talkgroup is joined.
 */
public final class ReaffiliateRunnable implements Runnable {
    public final HomebrewLink link;
    public final int targetTg;
    public final byte kind;

    public ReaffiliateRunnable(HomebrewLink link, int targetTg, byte kind) {
        this.link = link;
        this.targetTg = targetTg;
        this.kind = kind;
    }

    @Override
    public final void run() {
        HomebrewLink link = this.link;
        if (!link.active || link.closing) {
            return;
        }
        link.sendUnitSync(targetTg);
        if (kind == 0) {
            link.scheduleReaffiliate(targetTg);
            CallSessionController cb = link.callback;
            if (cb != null) {
                cb.onRelease();
            }
        }
    }
}
