/*
 * Sends an add-friend request for a map entry on the calling thread and turns the response into a
 * RegistrationResult. That result is handed to a ResultToastTask posted on the callback's activity
 * UI thread. Any thrown error is logged and reported as REJECTED, so the UI step runs on every
 * path.
 */
package unnamed;

public final class AddFriendTask implements Runnable {
    public final RadioApiClient client;
    public final String mapKey;
    public final String code;
    public final boolean retry;
    public final RadioAlertPresenter callback;
    public final Task onDone;

    public AddFriendTask(RadioApiClient client, String mapKey, String code, boolean retry, RadioAlertPresenter callback, Task onDone) {
        this.client = client;
        this.mapKey = mapKey;
        this.code = code;
        this.retry = retry;
        this.callback = callback;
        this.onDone = onDone;
    }

    @Override
    public final void run() {
        RadioApiClient friendsClient = this.client;
        String mapKey = this.mapKey;
        String code = this.code;
        boolean retry = this.retry;
        RegistrationResult result;
        try {
            ApiResponse response = friendsClient.addFriend(mapKey, code, retry);
            result = Crypto.classifyResult(response);
            String empty;
            // Only non-ACCEPTED results are logged, with the HTTP status and message. A null
            // message is logged as an empty string rather than "null".
            if (result != RegistrationResult.ACCEPTED) {
                Object[] args = new Object[2];
                args[0] = response.statusCode;
                empty = "";
                args[1] = response.message == null ? empty : response.message;
                Logger.log('W', "UR-SYNC", "Add friend from map failed: HTTP %d %s", args);
            }
        } catch (Throwable e) {
            String msg = e.getMessage();
            // Exceptions without a message are logged by their class name instead.
            if (msg == null) {
                msg = e.getClass().getSimpleName();
            }
            Logger.log('W', "UR-SYNC", "Add friend from map failed: %s", new Object[]{msg});
            result = RegistrationResult.REJECTED;
        }
        RadioAlertPresenter activity = this.callback;
        // The UI step gets the result together with the same mapKey, onDone and retry values this
        // task was built with.
        activity.activity.runOnUiThread(new ResultToastTask(activity, result, mapKey, onDone, retry));
    }
}
