package unnamed;

import com.tordavio.radio.rf.HalBridge;

/**
 * Generation-bound background work. Kind 0 is RadioHost's voice drain thread: it reads and drops
 * the voice port's bytes until the drain generation moves on. Kind 1 starts a DPlus link: it sends
 * the link request when the session is still REGISTERING. Kind 2 runs a delayed DPlus action with
 * its generation. Kinds 1 and 2 do nothing once the session's generation has changed.
 */
public final class DrainTask implements Runnable {
    public final Object owner;
    public final int generation;
    public final Object arg;
    public final byte kind;

    public DrainTask(Object owner, int generation, Object arg, byte kind) {
        this.owner = owner;
        this.generation = generation;
        this.arg = arg;
        this.kind = kind;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 0: {
                AnysecuPorts ports = (AnysecuPorts) this.owner;
                RadioHost host = (RadioHost) this.arg;
                byte[] buffer = new byte[640];
                try {
                    while (host.drainGeneration.get() == this.generation && !Thread.currentThread().isInterrupted()) {
                        int fd = ports.voiceFd;
                        if (fd < 0 || HalBridge.INSTANCE.readSerialTimeout(fd, buffer, buffer.length, 100) < 0) {
                            break;
                        }
                    }
                } finally {
                    // A newer drain owns the flag once the generation has moved on.
                    synchronized (host.drainLock) {
                        if (host.drainGeneration.get() == this.generation) {
                            host.draining.set(false);
                        }
                    }
                }
                return;
            }
            case 1: {
                DPlusSession session = (DPlusSession) this.owner;
                if (session.generation.get() != this.generation) {
                    return;
                }
                if (session.state.compareAndSet(LinkState2.REGISTERING, LinkState2.CONNECTING)) {
                    Logger.log('I', "UR-PROTO", "DPlus linking as %s", new Object[]{this.arg});
                    session.latency.markStart();
                    session.transport.send(DPlusSession.LINK_REQUEST);
                    // Same 2 s timeout with 3 attempts as a relink.
                    session.scheduleTimeout(this.generation, LinkState2.CONNECTING, DPlusSession.LINK_REQUEST, 3);
                }
                return;
            }
            default: {
                DPlusSession session = (DPlusSession) this.owner;
                if (session.generation.get() == this.generation) {
                    ((Transform) this.arg).apply(Integer.valueOf(this.generation));
                }
                return;
            }
        }
    }
}
