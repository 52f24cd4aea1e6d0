package unnamed;

import android.net.Uri;

import androidx.activity.result.ActivityResultCallback;

import java.util.List;

/**
 * Hands a document picker's result (ResultContract) to the file chooser state in RadioUiHelper:
 * kind 0 gets one Uri or null, kind 1 a List of Uri.
 */
public final class ResultHandler implements ActivityResultCallback {
    public final RadioUiHelper target;
    public final byte kind;

    public ResultHandler(RadioUiHelper target, byte kind) {
        this.target = target;
        this.kind = kind;
    }

    @Override
    public void onActivityResult(Object result) {
        switch (kind) {
            case 0:
                this.target.onFilePicked(result == null ? null : new Uri[]{(Uri) result});
                return;
            default:
                this.target.onFilePicked(result == null ? null : (Uri[]) ((List) result).toArray(new Uri[0]));
                return;
        }
    }
}
