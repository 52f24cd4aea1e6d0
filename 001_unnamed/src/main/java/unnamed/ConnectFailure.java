/*
 * Five reasons a connect attempt can be refused or fail.
 */
package unnamed;

public enum ConnectFailure {

    CHANNEL_BUSY,
    NOT_CONNECTED,
    CONNECTING,
    CODEC_UNAVAILABLE,
    LISTEN_ONLY
}
