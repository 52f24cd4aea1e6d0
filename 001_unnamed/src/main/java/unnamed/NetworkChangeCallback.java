/*
 * Feeds Android network callbacks into state shared with a ThrottledLogger: the tracked network's
 * handle, its last capability snapshot and an availability flag. onAvailable adopts a network and
 * reports either a first connection or a switch. onCapabilitiesChanged compares each snapshot with
 * the previous one for the same handle to detect validation changes and changes in the transport
 * underneath a VPN. onLost clears the state and reports the loss, but only for the tracked handle.
 */
package unnamed;

import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.os.SystemClock;

public final class NetworkChangeCallback extends ConnectivityManager.NetworkCallback {
    public final ThrottledLogger owner;

    public NetworkChangeCallback(ThrottledLogger owner) {
        this.owner = owner;
    }

    @Override
    public final void onAvailable(Network network) {
        network.getClass();
        ThrottledLogger logger = this.owner;
        long networkHandle = network.getNetworkHandle();
        long elapsedRealtime = SystemClock.elapsedRealtime();
        Long prevId = logger.lastNetworkId;
        logger.lastNetworkId = Long.valueOf(networkHandle);
        // With no tracked network yet, this is a first connection. The snapshot is reset and the
        // owner's onReconnect runs directly, with no throttled log.
        if (prevId == null) {
            logger.networkCallback = null;
            logger.networkAvailable = false;
            logger.lastLogTime = elapsedRealtime;
            logger.owner.onReconnect();
            return;
        }
        // A different handle means the network switched. The same handle arriving again changes
        // nothing beyond storing it.
        if (networkHandle != prevId.longValue()) {
            logger.networkCallback = null;
            logger.networkAvailable = false;
            logger.logThrottled(elapsedRealtime, prevId.longValue(), networkHandle);
        }
    }

    @Override
    public final void onCapabilitiesChanged(Network network, NetworkCapabilities caps) {
        network.getClass();
        caps.getClass();
        boolean hasWifi = caps.hasTransport(NetworkCapabilities.TRANSPORT_WIFI);
        boolean hasCellular = caps.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR);
        ThrottledLogger logger = this.owner;
        long networkHandle = network.getNetworkHandle();
        boolean wifi = caps.hasTransport(NetworkCapabilities.TRANSPORT_WIFI);
        boolean cellular = caps.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR);
        boolean ethernet = caps.hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET);
        boolean vpn = caps.hasTransport(NetworkCapabilities.TRANSPORT_VPN);
        // Transport bits are wifi 1, cellular 2 and ethernet 4, so wifi plus ethernet gives 5.
        // Capability 16 is NET_CAPABILITY_VALIDATED.
        NetworkCallbackImpl incoming = new NetworkCallbackImpl(
                (ethernet ? 4 : 0) | (wifi ? 1 : 0) | (cellular ? 2 : 0),
                vpn,
                caps.hasCapability(16)
        );
        long now = SystemClock.elapsedRealtime();
        NetworkCallbackImpl prevCallback;
        boolean wasAvailable;
        Long prevId = logger.lastNetworkId;

        // Snapshots for any handle other than the tracked one are ignored.
        if (prevId != null && networkHandle == prevId.longValue()) {
            prevCallback = logger.networkCallback;
            wasAvailable = logger.networkAvailable;
            logger.networkCallback = incoming;
            // This is the only place the flag is set. A switch, a first connection or a loss
            // clears it.
            if (incoming.validated) {
                logger.networkAvailable = true;
            }
            if (prevCallback != null) {
                // Transports are compared only when both the new and previous snapshots are VPN.
                // Otherwise the only check is for a fresh validation.
                if (!incoming.vpn || !prevCallback.vpn ||
                        incoming.transports == prevCallback.transports) {
                    if (incoming.validated && !prevCallback.validated && wasAvailable &&
                            incoming.transports != 0) {
                        logger.logThrottled(now, networkHandle);
                    }
                } else {
                    // A VPN with no underlying transport is treated as a lost network.
                    if (incoming.transports == 0) {
                        Logger.log('W', "UR-NET", "Network lost under the VPN (handle 0x%X)",
                                networkHandle);
                        logger.owner.onNetworkLost();
                        return;
                    }
                    // A VPN that gets an underlying transport back after having none counts as a
                    // reconnect.
                    if (prevCallback.transports == 0) {
                        logger.lastLogTime = now;
                        logger.owner.onReconnect();
                        return;
                    }
                    // Otherwise the VPN moved between transports, for example from wifi (1) to
                    // cellular (2).
                    logger.logThrottled(now, prevCallback.transports,
                            incoming.transports);
                    return;
                }
            }
        }
    }

    @Override
    public final void onLost(Network lostNetwork) {
        lostNetwork.getClass();
        ThrottledLogger logger = this.owner;
        long networkHandle = lostNetwork.getNetworkHandle();
        Long lastId = logger.lastNetworkId;
        // Losing any network other than the tracked one is ignored.
        if (lastId != null && networkHandle == lastId.longValue()) {
            Logger.log('W', "UR-NET", "Network lost (handle 0x%X)", networkHandle);
            logger.lastEvent = new NetworkEvent(true, 0);
            logger.lastNetworkId = null;
            logger.networkCallback = null;
            logger.networkAvailable = false;
            logger.owner.onNetworkLost();
        }
    }
}
