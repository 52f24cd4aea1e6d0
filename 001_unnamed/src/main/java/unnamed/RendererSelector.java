package unnamed;

import java.util.List;

public abstract class RendererSelector {
    public static final List v1Only = StringUtils2.singletonList(Buffer.V1);
    public static final List v0Only = StringUtils2.singletonList(Buffer.V0);

    public static final List v2ToV3 = CollectionUtils2.listOf((Object[]) new Buffer[]{Buffer.V2, Buffer.V3});

    public static final List v3Only = StringUtils2.singletonList(Buffer.V3);

    public static final List v4ToV5 = CollectionUtils2.listOf((Object[]) new Buffer[]{Buffer.V4, Buffer.V5});

    public static final List v4Only = StringUtils2.singletonList(Buffer.V4);

    /**
     * The mapping follows VoiceMode ordinals, so reordering VoiceMode constants changes which list
     * is returned. Ordinal 5 and above is unreachable.
     */
    public static final List listFor(VoiceMode endpoint) {
        endpoint.getClass();
        switch (endpoint.ordinal()) {
            case 0:
                return v1Only;
            case 1:
                return v0Only;
            case 2:
                return v2ToV3;
            case 3:
                return v3Only;
            case 4:
                return v4ToV5;
            default:
                Errors.unreachable();
                return null;
        }
    }

    public static final CodecRefusal selectRoute(VoiceMode endpoint, CodecDirection direction,
            Buffer target, RouteTable caps, AmbeSessionController encoder, boolean forceHardware) {
        // A null encoder, or one that does not allow the target, counts as not loaded.
        boolean encoderLoaded = encoder != null && encoder.isActiveV1(target);
        // forceHardware is passed through as the CodecRefusal's flag.
        return createRoute(endpoint, direction, caps, encoderLoaded, forceHardware);
    }

    public static final CodecRefusal createRoute(VoiceMode endpoint, CodecDirection direction, RouteTable capability, boolean canUseHardware, boolean forceSoftware) {
        boolean hardwareFirst;
        // Ordinal 0 (ENCODE) checks encodeEnabled, and ordinal 1 (DECODE) checks decodeEnabled. Any other
        // direction is unreachable.
        int ordinal = direction.ordinal();
        if (ordinal == 0) {
            hardwareFirst = capability.encodeEnabled(endpoint);
        } else if (ordinal == 1) {
            hardwareFirst = capability.decodeEnabled(endpoint);
        } else {
            Errors.unreachable();
            return null;
        }
        AudioRouteMode mode;
        if (canUseHardware) {
            mode = AudioRouteMode.ROUTE_HARDWARE;
        } else if (hardwareFirst) {
            mode = AudioRouteMode.SOFTWARE;
        } else {
            mode = AudioRouteMode.REFUSE;
        }
        AudioRouteMode mode2 = mode;
        // A CodecRefusal is built only in the REFUSE case, where canUseHardware is false and the
        // capability check failed. Every other case returns null.
        if (mode2 != AudioRouteMode.REFUSE) {
            return null;
        }
        return new CodecRefusal(endpoint, forceSoftware);
    }
}
