/*
 * Accessors for a payload's source kind, ContentInfo, flags and ClipData.
 */
package unnamed;

import android.content.ClipData;
import android.view.ContentInfo;

public interface ContentPayload {
    int getSourceKind();

    ContentInfo getContentInfo();

    int getFlags2();

    ClipData getClip2();
}
