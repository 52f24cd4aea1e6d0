package unnamed;

/**
 * Which audio path a Bluetooth headset change leaves in use, for the notice ChannelMonitor queues:
 * in IP mode the phone's audio, in RF mode the module's. Declaration order sets the ordinal that
 * picks the notice text.
 */
public enum AudioRoute {
    IP_USES_PHONE_AUDIO,
    RF_USES_MODULE_AUDIO
}
