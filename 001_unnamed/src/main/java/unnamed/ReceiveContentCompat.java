/*
 * Bridges content delivery to the platform receive-content API on View. performReceiveContent
 * unwraps the payload to a ContentInfo and hands it to the view. A null result means the view
 * consumed everything, the same object gives back the original payload, and any other result is
 * wrapped as a new ReceivedContent.
 */
package unnamed;

import android.view.ContentInfo;
import android.view.View;

import java.util.Objects;

public abstract class ReceiveContentCompat {
    public static String[] getReceiveContentMimeTypes(View view) {
        return view.getReceiveContentMimeTypes();
    }

    public static ReceivedContent performReceiveContent(View view, ReceivedContent payload) {
        ContentInfo info = payload.payload.getContentInfo();
        Objects.requireNonNull(info);
        ContentInfo result = view.performReceiveContent(info);
        if (result == null) {
            return null;
        }
        // The view accepted the content unchanged
        if (result == info) {
            return payload;
        }
        return new ReceivedContent(new CompatWrapper(result));
    }
}
