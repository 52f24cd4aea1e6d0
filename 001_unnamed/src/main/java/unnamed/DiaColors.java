package unnamed;

/**
 * The row click both community lists share (kind 0, the only kind the callers use): a friend row
 * opens the friend's menu, a nearby user's row the contact menu.
 */
public final class DiaColors implements Transform {
    public final CommunityFragment fragment;
    public final byte kind;

    public DiaColors(CommunityFragment fragment, byte kind) {
        this.fragment = fragment;
        this.kind = kind;
    }

    @Override
    public final Object apply(Object item) {
        if (item instanceof FriendRecord) {
            fragment.binder.showFriendMenu((FriendRecord) item);
        } else {
            fragment.binder.showContactMenu((ActiveUser) item);
        }
        return Result.UNIT;
    }
}
