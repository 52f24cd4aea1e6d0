/*
 * Runnable with two actions on an SPP push-to-talk connection. Kind 0 starts a daemon reader
 * thread when the connection is running and no reader is alive. Any other kind calls wakeUp.
 */
package unnamed;

import java.util.UUID;

public final class SppReaderStarter implements Runnable {
    public final byte kind;
    public final SppPttConnection bluetooth;

    public SppReaderStarter(SppPttConnection sppPttConnection, byte kind) {
        this.kind = kind;
        this.bluetooth = sppPttConnection;
    }

    @Override
    public final void run() {
        byte b = this.kind;
        SppPttConnection bluetooth = this.bluetooth;
        switch (b) {
            case 0:
                // Holding the connection's lock makes the running check, the alive check and the
                // worker assignment one step for anyone else locking that object. This way two
                // calls cannot both start a reader.
                synchronized (bluetooth) {
                    if (bluetooth.running) {
                        Thread worker = bluetooth.worker;
                        // Start a reader only if none is alive
                        if (worker == null || !worker.isAlive()) {
                            // The reader gets the generation current at start, together with the
                            // connection.
                            int generation = bluetooth.generation;
                            Thread t = new Thread(new ReaderRetryTask(bluetooth, generation, (byte) 0), "bt-ptt-spp-reader");
                            // As a daemon, the reader does not keep the process alive on its own.
                            t.setDaemon(true);
                            t.start();
                            bluetooth.worker = t;
                        }
                    }
                }
                return;
            default: {
                UUID sppUuid = SppPttConnection.sppUuid;
                bluetooth.wakeUp();
                return;
            }
        }
    }
}
