package unnamed;

/** The actions of a station's menu on the map, in the order DownloadCallback switches on. */
public enum ItemAction {
    /** Connect to the network and server the station was heard on. */
    CONNECT,
    /** Show what was received from the station. */
    DETAILS,
    /** Fetch and draw the station's trace. */
    TRACE,
    /** Edit the friend record. */
    EDIT_FRIEND,
    /** Remove the friend, after a confirmation. */
    REMOVE_FRIEND
}
