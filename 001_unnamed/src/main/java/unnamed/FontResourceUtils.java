package unnamed;

import android.content.Context;
import android.content.res.Resources;
import android.net.Uri;
import android.os.ParcelFileDescriptor;
import android.os.StrictMode;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.MappedByteBuffer;
import java.nio.channels.FileChannel;

public abstract class FontResourceUtils {

  /*
   * Copies a raw resource into the given file; returns false on an I/O failure.
   */
  public static boolean writeRawResourceToFile(File target, Resources res, int resId) {
    InputStream input = null;
    try {
      input = res.openRawResource(resId);
      // Lifts the thread's disk-write restriction for this copy only; the finally block restores
      // the previous policy even when the copy fails.
      StrictMode.ThreadPolicy previousPolicy = StrictMode.allowThreadDiskWrites();
      FileOutputStream output = null;
      try {
        // Passing false truncates an existing file instead of appending to it.
        output = new FileOutputStream(target, false);
        byte[] buffer = new byte[1024];
        int read;
        while ((read = input.read(buffer)) != -1) {
          output.write(buffer, 0, read);
        }
        return true;
      } catch (IOException e) {
        e.getMessage();
        return false;
      } finally {
        if (output != null) {
          try {
            output.close();
          } catch (IOException ignored) {
          }
        }
        StrictMode.setThreadPolicy(previousPolicy);
      }
    } finally {
      if (input != null) {
        try {
          input.close();
        } catch (IOException ignored) {
        }
      }
    }
  }


  public static TaggedHolder createLoadStrategy(CodecProfile strategyType) {
    AudioCallback state;
    float rate = Constants.defaultRate;
    // The mapping depends on ChannelMode ordinals, so reordering those constants silently changes
    // which handler each mode gets.
    switch (strategyType.ordinal()) {
      case 0:
        state = new SpeechDecoder(CodecProfile.V0, rate);
        break;
      case 1:
        state = new SpeechDecoder(CodecProfile.V1, 1.0F);
        break;
      case 2:
        state = new SpeechDecoder(CodecProfile.V2, 1.0F);
        break;
      case 3:
        state = new FrameDecoder();
        break;
      case 4:
        state = new SynthesisEngine(CodecProfile.V4, SynthesisDefaults.DEFAULT);
        break;
      case 5:
        state = new SynthesisEngine(CodecProfile.V5, SynthesisDefaults.DEFAULT);
        break;
      default:
        Errors.unreachable();
        return null;
    }
    return new TaggedHolder(strategyType, state);
  }

  private static final String FONT_TMP_PREFIX = ".font";

  public static File createTempFontFile(Context context) {
    File cacheDir = context.getCacheDir();
    if (cacheDir == null) {
      return null;
    }
    // The pid and tid in the name keep other processes and threads from competing for the same
    // candidate names.
    String name = FONT_TMP_PREFIX + android.os.Process.myPid() + "-" + android.os.Process.myTid()
        + "-";
    // Tries at most 100 suffixes; createNewFile only succeeds for a name nobody holds yet, so null
    // means every candidate was taken or could not be created.
    for (int i = 0; i < 100; ++i) {
      File file = new File(cacheDir, MixUtils.concatStringInt(name, i));
      try {
        if (file.createNewFile()) {
          return file;
        }
      } catch (IOException ignored) {
      }
    }
    return null;
  }


  public static MappedByteBuffer mapUriToBuffer(Context context, Uri uri) {
    try (ParcelFileDescriptor pfd = context.getContentResolver().openFileDescriptor(uri, "r",
        null)) {
      if (pfd == null) {
        return null;
      }
      try (FileInputStream stream = new FileInputStream(pfd.getFileDescriptor())) {
        FileChannel fc = stream.getChannel();
        long size = fc.size();
        // Maps the whole file read-only; the mapping stays usable after the channel and descriptor
        // are closed.
        return fc.map(FileChannel.MapMode.READ_ONLY, 0, size);
      }
    } catch (IOException ignored) {
      // returns null on I/O errors
    }
    return null;
  }

  /**
   * The last '-' or '+' after the first character splits mantissa from exponent, and the mantissa
   * digits are read as a fraction: "12+3" gives 0.12 * 10^3 = 120, and "-5-2" gives -0.005. Text
   * with no sign, or only a leading one, returns 0.0.
   */
  public static double parseScientificDouble(String text) {
    String trimmed = TextUtils2.trim(text).toString();
    int exponentIndex = -1;
    if (trimmed.length() > 1) {
      exponentIndex = Math.max(TextUtils2.lastIndexOf(trimmed, (char) 45),
          TextUtils2.lastIndexOf(trimmed, (char) 43));
    }
    if (exponentIndex > 0) {
      String mantissaOut = TextUtils2.trim(trimmed.substring(0, exponentIndex)).toString();
      String exponent = TextUtils2.trim(trimmed.substring(exponentIndex)).toString();
      double sign;
      if (StringUtils.startsWith(mantissaOut, "-") || mantissaOut.startsWith("+")) {
        sign = (mantissaOut.charAt(0) == 45 ? -1.0 : 1.0) * Double.parseDouble("0."
            + StringUtils.replace(mantissaOut.substring(1), " ", "", false));
      } else {
        sign = Double.parseDouble("0." + StringUtils.replace(mantissaOut, " ", "", false));
      }
      return sign * Math.pow(10.0, Double.parseDouble(exponent));
    } else {
      return 0.0;
    }
  }

}
