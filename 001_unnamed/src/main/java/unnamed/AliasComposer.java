package unnamed;

import java.util.concurrent.Executor;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Keeps the talker alias VoIP sends: the account from source, made into text by the codec (the
 * formatter) on the executor (DelayedRunnable kind 16), handed to the decoder (the listener).
 * Runs are numbered so a late older run never overwrites a newer result.
 */
public final class AliasComposer {
    /** The alias text of an account; without an account it is empty. */
    public static final class Codec {
        public final Transform formatter;

        public Codec(Transform formatter) {
            this.formatter = formatter;
        }

        public Object encode(Account account) {
            return account != null ? (String) formatter.apply(account) : "";
        }
    }

    /** Hands a finished alias on to the listener. */
    public static final class Decoder {
        public final Transform listener;

        public Decoder(Transform listener) {
            this.listener = listener;
        }

        public void decode(String alias) {
            listener.apply(alias);
        }
    }

    public final Task source;
    public final Codec codec;
    public final Executor executor;
    public final Decoder decoder;
    /** Set while a run is queued and not yet started. */
    public final AtomicBoolean composing = new AtomicBoolean();
    public final Object lock = new Object();
    /** Number of the last run started, and of the last run whose result was applied. */
    public long sequence;
    public long appliedSequence;
    /** The account and alias of the last applied run. */
    public TaggedHolder result;

    public AliasComposer(Task source, Transform formatter, Executor executor, Transform listener) {
        this.source = source;
        this.codec = new Codec(formatter);
        this.executor = executor;
        this.decoder = new Decoder(listener);
    }

    /**
     * Makes the alias again from the current account; a request while one is still queued joins
     * it.
     */
    public void refresh() {
        if (composing.compareAndSet(false, true)) {
            executor.execute(new DelayedRunnable(this, (byte) 16));
        }
    }
}
