/*
 * Returns the signing signatures of a named package by reading its PackageInfo with flag 64, which
 * is PackageManager.GET_SIGNATURES. An unknown package throws NameNotFoundException.
 */
package unnamed;

import android.content.pm.PackageManager;
import android.content.pm.Signature;

public final class PackageSignatureProvider extends RadioUtils2 {
    @Override
    public final Signature[] getSignatures(PackageManager packageManager, String packageName) throws PackageManager.NameNotFoundException {
        return packageManager.getPackageInfo(packageName, 64).signatures;
    }

    public PackageSignatureProvider(byte kind) {
        super(kind);
    }
}
