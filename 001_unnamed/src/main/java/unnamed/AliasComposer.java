package unnamed;

import java.util.concurrent.Executor;

/**
 * Keeps the talker alias VoIP sends: the account from source, made into text by formatter on the
 * executor, handed to listener.
 */
public final class AliasComposer {
    public final Task source;
    public final Transform formatter;
    public final Executor executor;
    public final Transform listener;

    public AliasComposer(Task source, Transform formatter, Executor executor, Transform listener) {
        this.source = source;
        this.formatter = formatter;
        this.executor = executor;
        this.listener = listener;
    }

    /**
     * Makes the alias again from the current account; without an account it is empty.
     */
    public void refresh() {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                Account account = (Account) source.call();
                listener.apply(account != null ? (String) formatter.apply(account) : "");
            }
        });
    }
}
