package unnamed;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.content.pm.SigningInfo;
import android.os.Build;
import android.os.Trace;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.net.HttpURLConnection;
import java.net.URI;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.HashSet;
import java.util.Objects;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Support code for self-updates: downloading and verifying an update APK, reading signing
 * identities of APKs and of this app, and trace helpers.
 */
public abstract class UpdateSupport {

  public static long traceTag;
  public static Method isTagEnabledMethod;

  /**
   * Whether {@code response} is usable: a positive version or a non-blank URL.
   */
  public static boolean isValidUpdate(AvailableUpdate response) {
    // Either a positive version code or a non-blank URL alone makes the response usable.
    return response.versionCode > 0 || (response.url != null && !TextUtils2.isBlank(response.url));
  }

  /**
   * Reads this app's package name, version code and signing-certificate hashes; null if the
   * package has no signing info.
   */
  public static ApkIdentity getInstalledSignatureInfo(Context context)
      throws PackageManager.NameNotFoundException, NoSuchAlgorithmException {
    PackageInfo info =
        context.getPackageManager().getPackageInfo(
            context.getPackageName(), SdkCompat.signingInfoFlags());

    SigningInfo signingInfo = info.signingInfo;
    if (signingInfo == null) {
      return null;
    }
    Signature[] currentSigs = signingInfo.getApkContentsSigners();

    HashSet<String> hashes = new HashSet<>();
    for (Signature sig : currentSigs) {
      hashes.add(signatureHash(sig));
    }
    return new ApkIdentity(Objects.requireNonNull(info.packageName), info.getLongVersionCode(),
        hashes);
  }

  /**
   * Reads the signing-certificate identity of an APK archive on disk via PackageManager; null on
   * an unreadable or unsigned archive.
   */
  public static ApkIdentity getArchiveSignatureInfo(PackageManager pm, File apk)
      throws NoSuchAlgorithmException {
    PackageInfo info = pm.getPackageArchiveInfo(apk.getPath(), SdkCompat.signingInfoFlags());
    if (info == null || info.signingInfo == null) {
      return null;
    }
    SigningInfo signingInfo = info.signingInfo;
    // Multiple signers: all content signers; otherwise the signing-certificate history.
    Signature[] archiveSigs = signingInfo.hasMultipleSigners()
        ? signingInfo.getApkContentsSigners()
        : signingInfo.getSigningCertificateHistory();

    HashSet<String> hashes = new HashSet<>();
    for (Signature sig : archiveSigs) {
      hashes.add(signatureHash(sig));
    }
    return new ApkIdentity(info.packageName, info.getLongVersionCode(), hashes);
  }

  /**
   * Hashes the encoded certificate with SHA-256, so equal certificates always give equal strings.
   */
  public static String signatureHash(Signature sig) throws NoSuchAlgorithmException {
    return Bytes.joinToString(
        MessageDigest.getInstance("SHA-256").digest(sig.toByteArray()),
        new LabelFormatter((byte) 0));
  }

  /**
   * Downloads the APK at {@code url} over https into {@code destination}, reporting 0..100
   * through {@code onProgress} and stopping when {@code isCancelled} says so. Returns a
   * {@link DownloadedResult} only for a complete download that passes {@code verify}; otherwise
   * the file is deleted and a cancelled or failed result is returned.
   */
  public static Result downloadUpdateApk(String url, File destination,
      PermissionCallback openStream, CommandTask isCancelled, UpdateChecker verify,
      TaskDispatcher3 onProgress) {
    boolean completed = false;
    boolean https = false;
    try {
      // An unparsable URL or a missing scheme counts as not https.
      https = StringUtils.equalsIgnoreCase(new URI(url).getScheme(), "https");
    } catch (Exception ignored) {
    }
    if (!https) {
      Logger.log('W', "UR-SYNC", "Update download refused: not an https URL");
      return DownloadFailed.INSTANCE;
    }

    try (ConnectionHandle cursor = (ConnectionHandle) openStream.apply(url)) {
      HttpURLConnection conn = cursor.connection;
      if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
        Logger.log('W', "UR-SYNC", "Update download failed: HTTP %d",
            conn.getResponseCode());
      } else {
        try (InputStream in = conn.getInputStream();
            FileOutputStream out = new FileOutputStream(destination)) {
          AtomicBoolean wakeLock = ActivityTaskHolder.initialized;
          long expected = conn.getContentLengthLong();  // -1 when the server doesn't say
          byte[] buffer = new byte[8192];
          long total = 0;
          int lastPercent = -1;
          while (true) {
            // Cancellation is checked before every read, so at most one more buffer is written
            // after it is requested.
            if ((Boolean) isCancelled.call()) {
              completed = false;
              break;
            }
            int read = in.read(buffer);
            if (read < 0) {
              completed = true;
              break;
            }
            out.write(buffer, 0, read);
            total += read;
            // With an unknown length (-1) or zero, no progress is reported, which also avoids
            // dividing by zero.
            if (expected > 0) {
              // For example, 4096 of 10000 bytes gives 40. The cap covers servers that understate
              // the length, and lastPercent keeps each value from being reported twice.
              int percent = (int) (total * 100 / expected);
              if (percent > 100) {
                percent = 100;
              }
              if (percent != lastPercent) {
                lastPercent = percent;
                onProgress.apply(lastPercent);
              }
            }
          }
        }
      }
    } catch (IOException e) {
      completed = false;
      // Errors after cancellation are not logged.
      if (!(Boolean) isCancelled.call()) {
        String reason = e.getMessage();
        Logger.log('W', "UR-SYNC", "Update download failed: %s",
            new Object[] {reason != null ? reason : e.getClass().getSimpleName()});
      }
    }

    // Verification runs only on a complete download that was not cancelled in the meantime.
    boolean accepted = Boolean.TRUE.equals(completed)
        && !(Boolean) isCancelled.call()
        && (Boolean) verify.apply(destination);
    if (Boolean.TRUE.equals(completed)
        && !accepted
        && !(Boolean) isCancelled.call()) {
      // Only a complete download that fails the check is reported.
      Logger.log('W', "UR-SYNC", "Update download refused: not an update to this app");
      SyncErrorLogger.logError("UR-SYNC", "sync_update_apk_refused",
          "downloaded file failed the update check");
    }
    if (accepted) {
      return new DownloadedResult(destination);
    }
    // Every result other than acceptance removes the file, including partial and refused
    // downloads. A failed delete is only logged.
    if (destination.exists() && !destination.delete()) {
      Logger.log('W', "UR-SYNC", "Partial update download left on disk");
    }
    // A cancellation seen at this point wins over any failure.
    return (Boolean) isCancelled.call()
        ? CancelledResult.INSTANCE
        : DownloadFailed.INSTANCE;
  }

  public static final boolean isTraceEnabled() {
    // From API 29 on, TraceHelper answers directly; older releases go through reflection.
    if (Build.VERSION.SDK_INT >= 29) {
      return android.os.Trace.isEnabled();
    } else {
      // The tag and the check method are looked up once by reflection and cached.
      try {
        Method method = isTagEnabledMethod;
        if (method == null) {
          traceTag = Trace.class.getField("TRACE_TAG_APP").getLong(null);
          method = Trace.class.getMethod("isTagEnabled", long.class);
          isTagEnabledMethod = method;
        }
        if (method == null) {
          throw new IllegalArgumentException("Required value was null.");
        }
        Object obj = method.invoke(null, traceTag);
        return (Boolean) obj;
      } catch (Exception e) {
        // An exception thrown by isTagEnabled itself is passed on. A failed lookup returns false
        // and leaves the cache empty, so the next call tries the lookup again.
        if (e instanceof InvocationTargetException) {
          Throwable cause = ((InvocationTargetException) e).getCause();
          if (cause instanceof RuntimeException) {
            throw (RuntimeException) cause;
          }
          throw new RuntimeException(cause);
        }
        return false;
      }
    }
  }

  public static final void beginTraceSection(String sectionName) {
    // Trace.beginSection rejects names longer than 127 characters, so a 200-character name keeps
    // only its first 127.
    if (sectionName.length() > 127) {
      sectionName = sectionName.substring(0, 127);
    }
    Trace.beginSection(sectionName);
  }
}
