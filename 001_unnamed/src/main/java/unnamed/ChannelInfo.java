package unnamed;

/** The channel calls are played on. Minimal: the callers only pass it on. */
public class ChannelInfo {
}
