package unnamed;

/** Told once how a connection the caller waited for ended. */
public interface ConnectCallback {
    void onConnectResult(ConnectResult result);
}
