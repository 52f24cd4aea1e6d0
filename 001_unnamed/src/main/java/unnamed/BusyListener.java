package unnamed;

/** Told why a transmit was refused while the channel was busy (RadioController.onNetworkChange). */
public interface BusyListener {
    void accept(RejectReason reason);
}
