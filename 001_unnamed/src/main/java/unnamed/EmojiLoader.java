package unnamed;

import android.content.Context;

import androidx.core.provider.FontRequest;
import androidx.core.provider.FontsContractCompat;
import androidx.core.provider.FontsContractCompat.FontInfo;

import java.util.concurrent.Executor;

/**
 * Loads the emoji font from a downloadable-font provider (TaggedRunnable kind 17 does the work on
 * the executor) and hands the metadata to its listener; finish drops the listener, so a load
 * cancelled or done notifies nobody again.
 */
public final class EmojiLoader {
    public final Object lock = new Object();
    public final Context context;
    public final FontRequest request;
    /** Told the outcome; null when no load is waiting or it was finished. */
    public ChannelHelper listener;

    public EmojiLoader(Context context, FontRequest request) {
        this.context = context.getApplicationContext();
        this.request = request;
    }

    /** Starts the load on the executor; the listener gets onLoaded or onFailed. */
    public void load(ChannelHelper listener, Executor executor) {
        synchronized (lock) {
            this.listener = listener;
        }
        executor.execute(new TaggedRunnable(this, (byte) 17));
    }

    /** The first font the provider returns for the request. */
    public FontInfo fetchFontInfo() throws Exception {
        FontsContractCompat.FontFamilyResult result = FontsContractCompat.fetchFonts(context, null, request);
        if (result.getStatusCode() != FontsContractCompat.FontFamilyResult.STATUS_OK) {
            throw new RuntimeException("fetchFonts failed (" + result.getStatusCode() + ")");
        }
        FontInfo[] fonts = result.getFonts();
        if (fonts == null || fonts.length == 0) {
            throw new RuntimeException("fetchFonts failed (empty result)");
        }
        return fonts[0];
    }

    public void finish() {
        synchronized (lock) {
            listener = null;
        }
    }
}
