/*
 * Tracks Bluetooth link and adapter broadcasts and turns them into reconnection work on the shared
 * SppPttConnection. The value of eventType picks which kind of broadcast an instance handles. Case
 * 0 handles ACL connect and disconnect: it keeps the connection's set of known device addresses up
 * to date, and when a watched device's link comes up while nothing is connected it schedules a
 * connection attempt. Any other value handles adapter state changes: turning the adapter on
 * restarts the retry cycle, and turning it off tears down the socket and the pending retry. All of
 * this state lives on the connection and is read and written through its fields.
 */
package unnamed;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;
import androidx.core.content.IntentCompat;

public final class BluetoothStateReceiver extends BroadcastReceiver {
    /**
     * 0 selects the ACL connect/disconnect handling; any other value selects adapter state
     * handling, so one class can back two separate registrations.
     */
    public final byte eventType;
    public final SppPttConnection service;

    public BluetoothStateReceiver(SppPttConnection service, byte eventType) {
        this.eventType = eventType;
        this.service = service;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        switch (eventType) {
            case 0: {
                // A null intent leaves the action null.
                String action = intent != null ? intent.getAction() : null;
                // Once the connection has stopped running, ACL events are ignored completely, and
                // knownDevices is not updated either.
                if (service.running) {
                    if (RadioHelpers.safeEquals(action, "android.bluetooth.device.action.ACL_DISCONNECTED")) {
                        BluetoothDevice device = (BluetoothDevice) IntentCompat.getParcelableExtra(intent,
                                "android.bluetooth.device.extra.DEVICE", BluetoothDevice.class);
                        String address = null;
                        if (device != null) {
                            // A failing getAddress is swallowed; the address stays null and
                            // knownDevices is left untouched.
                            try {
                                address = device.getAddress();
                            } catch (Exception ignored) {
                            }
                        }
                        if (address != null) {
                            service.knownDevices.remove(address);
                        }
                    } else if (RadioHelpers.safeEquals(action, "android.bluetooth.device.action.ACL_CONNECTED")) {
                        BluetoothDevice device = (BluetoothDevice) IntentCompat.getParcelableExtra(intent,
                                "android.bluetooth.device.extra.DEVICE", BluetoothDevice.class);
                        String address;
                        if (device != null) {
                            try {
                                address = device.getAddress();
                            } catch (Exception e) {
                                address = null;
                            }
                        } else {
                            address = null;
                        }
                        if (address != null) {
                            service.knownDevices.add(address);
                        }
                        // An attempt is considered only when no socket is open, none is being
                        // connected and the connection is waiting, so a live or in-progress link
                        // is never doubled.
                        if (service.socket == null && service.connectingSocket == null && service.waiting) {
                            BluetoothDevice connected = (BluetoothDevice) IntentCompat.getParcelableExtra(intent,
                                    "android.bluetooth.device.extra.DEVICE", BluetoothDevice.class);
                            String connectedAddress;
                            if (connected != null) {
                                try {
                                    connectedAddress = connected.getAddress();
                                } catch (Exception e) {
                                    connectedAddress = null;
                                }
                            } else {
                                connectedAddress = null;
                            }
                            // Only addresses in activeAddresses lead to an attempt; any other
                            // device's link-up is just recorded in knownDevices.
                            if (connectedAddress != null && service.activeAddresses.contains(connectedAddress)) {
                                // If the last attempt was under 5 s ago, for example 3000 ms, the
                                // code only wakes a search already in progress instead of starting
                                // a new attempt.
                                if (SystemClock.elapsedRealtime() - service.lastAttemptTime < 5000L) {
                                    if (service.searching) {
                                        service.wakeUp();
                                    }
                                } else {
                                    String label = connected != null ? SppPttConnection.deviceLabel(connected) : null;
                                    Pair2[] params = new Pair2[2];
                                    params[0] = new Pair2("device", label);
                                    Boolean cooldown = service.deviceHistory.isOnCooldown(connectedAddress);
                                    params[1] = new Pair2("cooldown", cooldown);
                                    DiagReporter reporter = DiagReporter.INSTANCE;
                                    DiagReporter.reportEvent("bt_ptt_spp_acl_up", params);
                                    // Resetting retryDelayMs to 2000 restarts the backoff, and the
                                    // mode-1 starter runs 1 s later against pendingAddress.
                                    service.pendingAddress = connectedAddress;
                                    service.retryDelayMs = 2000L;
                                    SppPttConnection connection = service;
                                    connection.handler.postDelayed(new SppReaderStarter(connection, (byte) 1), 1000L);
                                }
                            }
                        }
                    }
                }
                return;
            }
            default:
                if (RadioHelpers.safeEquals(intent != null ? intent.getAction() : null, "android.bluetooth.adapter.action.STATE_CHANGED")) {
                    // Integer.MIN_VALUE is used when the extra is missing; it matches neither 10
                    // nor 12, so nothing happens.
                    int adapterState = intent.getIntExtra("android.bluetooth.adapter.extra.STATE", Integer.MIN_VALUE);
                    // 10 and 12 are BluetoothAdapter.STATE_OFF and STATE_ON; the transitional
                    // states in between fall through without any action.
                    if (adapterState != 10) {
                        if (adapterState == 12) {
                            SppPttConnection connection = service;
                            // Holds the connection's monitor so that retryDelayMs, deviceHistory
                            // and retryTask are all replaced in one step with respect to other
                            // code synchronized on it.
                            synchronized (connection) {
                                if (connection.running) {
                                    connection.retryDelayMs = 2000L;
                                    connection.deviceHistory.reset();
                                    // The old retry is cancelled before the new one is stored, so
                                    // this path leaves only one pending mode-0 starter, due after
                                    // retryDelayMs (2000 ms).
                                    SppReaderStarter retryTask = connection.retryTask;
                                    if (retryTask != null) {
                                        connection.handler.removeCallbacks(retryTask);
                                    }
                                    SppReaderStarter starter = connection.retryTask = new SppReaderStarter(connection, (byte) 0);
                                    connection.handler.postDelayed(starter, connection.retryDelayMs);
                                    connection.wakeUp();
                                }
                            }
                        }
                    } else {
                        // On adapter off the tracker is released with reason "bt_off" and the
                        // socket is closed with any errors ignored; retryTask is then cleared so a
                        // later adapter-on finds nothing left to cancel.
                        service.stateTracker.release("bt_off");
                        SppPttConnection connection = service;
                        try {
                            BluetoothSocket socket = connection.socket;
                            if (socket != null) {
                                socket.close();
                            }
                        } catch (Exception ignored) {
                        }
                        SppReaderStarter retryTask = connection.retryTask;
                        if (retryTask != null) {
                            connection.handler.removeCallbacks(retryTask);
                        }
                        connection.retryTask = null;
                    }
                }
                return;
        }
    }
}
