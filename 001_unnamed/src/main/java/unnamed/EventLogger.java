package unnamed;

public class EventLogger extends WindowInsetsBuilderImpl {
    public EventLogger() {}

    @Override
    public void logEvent(int option, Insets2 event) {
        // The option is converted to its platform type before the event is passed on.
        ExitReasonSource.setInsets(builder, InsetsTypes.toPlatformType(option), event.toPlatform());
    }

    public EventLogger(InsetsSnapshot snapshot) {
        super(snapshot);
    }
}
