package unnamed;

import android.content.Context;
import android.content.Intent;

import androidx.activity.result.contract.ActivityResultContract;
import androidx.activity.result.contract.ActivityResultContracts;

/**
 * The document pickers behind the WebView file chooser (FileChooserClient): kind 0 opens one
 * document and gives its Uri, kind 1 opens several and gives a List of Uri. Both take the MIME
 * types as a String[].
 */
public final class ResultContract extends ActivityResultContract<String[], Object> {
    public final ActivityResultContract<String[], ?> picker;

    public ResultContract(byte kind) {
        this.picker = kind == 0 ? new ActivityResultContracts.OpenDocument() : new ActivityResultContracts.OpenMultipleDocuments();
    }

    @Override
    public Intent createIntent(Context context, String[] input) {
        return this.picker.createIntent(context, input);
    }

    @Override
    public Object parseResult(int resultCode, Intent intent) {
        return this.picker.parseResult(resultCode, intent);
    }
}
