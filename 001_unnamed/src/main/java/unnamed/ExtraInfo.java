package unnamed;

import java.util.List;

/**
 * What the memory editor set aside when the channel's network switched to a fusion/P25 mode: the
 * entry text, a copy of the draft list, and whether the mode before was digital. It is given back
 * when the network switches out to a mode of the same digital flag.
 */
public final class ExtraInfo {
    public boolean digital;
    public Object text;
    public List items;
}
