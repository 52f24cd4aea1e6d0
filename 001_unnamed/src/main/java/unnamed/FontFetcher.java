package unnamed;

import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Typeface;
import android.net.Uri;

import androidx.core.provider.FontsContractCompat.FontInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * Fetches the fonts of a list of FontSpecs: each spec is served by the installed system family
 * that stands in for it, as one "systemfont" FontInfo per family. fonts holds one FontInfo[] per
 * spec, in order; failed is set when a spec names no installed family.
 */
public final class FontFetcher {
    public final List fonts;
    public final boolean failed;

    public FontFetcher(List fonts, boolean failed) {
        this.fonts = fonts;
        this.failed = failed;
    }

    /**
     * Throws NameNotFoundException for a spec without a stand-in family, as a missing provider
     * package would.
     */
    public static FontFetcher fetch(Context context, List specs) throws PackageManager.NameNotFoundException {
        List fonts = new ArrayList(specs.size());
        boolean failed = false;
        for (Object item : specs) {
            FontSpec spec = (FontSpec) item;
            if (spec.family == null) {
                throw new PackageManager.NameNotFoundException(spec.query);
            }
            // Typeface.create falls back to the default family for a name that is not installed.
            if (Typeface.create(spec.family, Typeface.NORMAL) == Typeface.DEFAULT && !"sans-serif".equals(spec.family)) {
                failed = true;
            }
            Uri uri = new Uri.Builder().scheme("systemfont").authority(spec.family).build();
            fonts.add(new FontInfo[]{new FontInfo(uri, 0, 400, false, 0)});
        }
        return new FontFetcher(fonts, failed);
    }
}
