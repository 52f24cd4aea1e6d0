package unnamed;

import java.util.ArrayList;

/**
 * Mutable holder with public fields; lists start empty and selectedIndex starts at -1.
 * The connect dialog's picker state: items are the networks loaded, entries the server entries of
 * the chosen network, selectedIndex the chosen entry, and version the generation that stale
 * server-list loads are checked against (dismissing the dialog bumps it). customServer is set while
 * the address is typed instead of picked from the entries; Connect then takes the typed address.
 */
public final class PassPredictionState {
    public final ArrayList passes = new ArrayList();
    public final ArrayList entries = new ArrayList();
    public final ArrayList items = new ArrayList();
    public int selectedIndex = -1;
    public int version;
    public boolean useTalkgroupDirectory;
    public boolean customServer;
    public Integer lastStatus;
    public int retryCount;
    public boolean cancelled;
    public boolean paused;
}
