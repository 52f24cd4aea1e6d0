/*
 * Source of radio connection status, session, name and request creation.
 */
package unnamed;

public interface RadioStatusSource {
    boolean isConnected();

    RadioScreen getSession();

    String getName();

    DeviceIdentity createRequest(String str, String str2);
}
