package unnamed;

/** The receive decoder's default framing (VoipStateMachine): 9-byte voice frames. */
public final class DecoderDefaults {
    public static final DecoderSettings CONFIG = new DecoderSettings(9);

    private DecoderDefaults() {
    }
}
