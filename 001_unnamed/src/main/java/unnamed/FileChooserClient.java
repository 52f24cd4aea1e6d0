/*
 * Sends a WebView file chooser request to one of two result launchers kept in a RadioUiHelper. The
 * page's accept types are turned into a MIME type list, and the WebView callback is stored in the
 * helper's primary slot. The request is reported as handled whenever a helper exists, even when no
 * picker activity can start.
 */
package unnamed;

import androidx.activity.result.ActivityResultLauncher;
import android.content.ActivityNotFoundException;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class FileChooserClient extends WebChromeClient {
    public final RadioUiHelper pickerState;

    public FileChooserClient(RadioUiHelper pickerState) {
        this.pickerState = pickerState;
    }

    @Override
    public final boolean onShowFileChooser(final WebView webView, final ValueCallback filePathCallback, final WebChromeClient.FileChooserParams fileChooserParams) {
        // Each of these throws NullPointerException on a null argument before any state changes.
        webView.getClass();
        filePathCallback.getClass();
        fileChooserParams.getClass();
        boolean handled = false;
        final RadioUiHelper radioUiHelper = this.pickerState;
        if (radioUiHelper != null) {
            radioUiHelper.onFilePicked(null);
            radioUiHelper.primary = filePathCallback;
            String[] acceptTypes = fileChooserParams.getAcceptTypes();
            if (acceptTypes == null) {
                acceptTypes = new String[0];
            }
            ArrayList arrayList = new ArrayList();
            for (String acceptType : acceptTypes) {
                // An entry may hold several comma-separated types: {".pdf, image/png"} yields
                // ".pdf" and " image/png", and after trimming and the '/' filter only "image/png"
                // is left.
                CollectionUtils.addAll(arrayList, TextUtils2.split(acceptType, new char[]{','}));
            }
            ArrayList arrayList2 = new ArrayList(CollectionUtils3.sizeOrDefault(arrayList));
            Iterator arrayIterator2 = arrayList.iterator();
            while (arrayIterator2.hasNext()) {
                arrayList2.add(TextUtils2.trim((String) arrayIterator2.next()).toString());
            }
            ArrayList arrayList3 = new ArrayList();
            List list = arrayList3;
            Iterator arrayIterator3 = arrayList2.iterator();
            while (arrayIterator3.hasNext()) {
                Object next = arrayIterator3.next();
                if (TextUtils2.contains((String) next, '/')) {
                    arrayList3.add(next);
                }
            }
            // When no MIME-like entry is left, as with an empty list or only extensions, every
            // type is offered.
            if (arrayList3.isEmpty()) {
                list = StringUtils2.singletonList("*/*");
            }
            String[] mimeTypes = (String[]) list.toArray(new String[0]);
            try {
                // Mode 1 is FileChooserParams.MODE_OPEN_MULTIPLE and uses the tertiary launcher;
                // every other mode uses the secondary one.
                if (fileChooserParams.getMode() == 1) {
                    ((ActivityResultLauncher) radioUiHelper.tertiary).launch(mimeTypes);
                } else {
                    ((ActivityResultLauncher) radioUiHelper.secondary).launch(mimeTypes);
                }
                handled = true;
            } catch (ActivityNotFoundException e) {
                Object[] args = new Object[1];
                String message = e.getMessage();
                if (message == null) {
                    message = e.getClass().getSimpleName();
                }
                args[0] = message;
                Logger.log('W', "UR-UI", "Document picker unavailable: %s", args);
                radioUiHelper.onFilePicked(null);
                handled = true;
            }
        }
        return handled;
    }
}
