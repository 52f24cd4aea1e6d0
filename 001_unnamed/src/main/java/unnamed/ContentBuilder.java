package unnamed;

import android.net.Uri;
import android.os.Bundle;

/**
 * Builds a content item for ReceiveContent: flags, extras and link URI are set on it before build.
 */
public interface ContentBuilder {
    ReceivedContent build();

    void setLinkUri(Uri uri);

    void setFlags(int flags);

    void setExtras(Bundle extras);
}
