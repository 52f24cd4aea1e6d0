package unnamed;

/** Controller's open handle and the count of calls it carries (ValueProvider2 kinds 1 and 17). */
public final class ControllerState {
    public final CallCount info = new CallCount();
    /** The open handle; null while none is open. */
    public volatile Object handle;

    public static final class CallCount {
        public volatile int count;
    }
}
