/*
 * Fetches one community friend's registration off the UI thread and hands the outcome back to it.
 * run applies fetcher to the request and classifies the ApiResponse with Crypto.classifyResult,
 * logging a warning with status code and message when the result is not ACCEPTED. Any Throwable
 * from the fetch or the classification is logged and becomes REJECTED. The status, with the
 * callback, handler, notify flag and label, becomes a LoginResultAction posted to the UI thread
 * inside a TaggedTask of kind 7.
 */
package unnamed;

import android.app.Activity;

public final class CommunityFriendSyncTask implements Runnable {
    public final Transform fetcher;
    public final RadioApiClient request;
    public final String friendName;
    public final RadioUiHelper callback;
    public final ChangeType handler;
    public final boolean notify;
    public final String label;

    public CommunityFriendSyncTask(Transform transform, RadioApiClient radioApiClient, String str, RadioUiHelper radioUiHelper, ChangeType changeType, boolean z, String str2) {
        this.fetcher = transform;
        this.request = radioApiClient;
        this.friendName = str;
        this.callback = radioUiHelper;
        this.handler = changeType;
        this.notify = z;
        this.label = str2;
    }

    @Override
    public final void run() {
        RegistrationResult registrationResult;
        try {
            ApiResponse fr = (ApiResponse) this.fetcher.apply(this.request);
            registrationResult = Crypto.classifyResult(fr);
            if (registrationResult != RegistrationResult.ACCEPTED) {
                String message = fr.message;
                Logger.log('W', "UR-SYNC", "Community friend %s failed: HTTP %d %s", new Object[]{this.friendName, fr.statusCode, message == null ? "" : message});
            }
        } catch (Throwable e) {
            String friendName = this.friendName;
            String message = e.getMessage();
            Logger.log('W', "UR-SYNC", "Community friend %s failed: %s", new Object[]{friendName, message == null ? e.getClass().getSimpleName() : message});
            registrationResult = RegistrationResult.REJECTED;
        }
        RegistrationResult status = registrationResult;
        RadioUiHelper radioUiHelper = this.callback;
        LoginResultAction menuTask = new LoginResultAction(status, radioUiHelper, this.handler, notify, this.label);
        Fragment2 fragment = (Fragment2) radioUiHelper.primary;
        Activity fc = fragment.getActivity();
        // The callback's fragment may already be detached; with no activity the result is dropped
        // without any callback.
        if (fc != null) {
            fc.runOnUiThread(new TaggedTask(radioUiHelper, menuTask, (byte) 7));
        }
    }
}
