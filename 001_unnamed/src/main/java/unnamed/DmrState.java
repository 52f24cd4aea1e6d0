package unnamed;

/** What the DMR panel remembers between dialogs: the private contact last chosen (id and name). */
public final class DmrState {
    public volatile IdNamePair lastPrivateContact;
}
