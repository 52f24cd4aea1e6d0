package unnamed;

import android.os.ext.SdkExtensions;
import android.os.Build;

public abstract class SdkExtensionProbe {
   /**
    * Always 0. The static block below runs once, when the class loads.
    */
   public static final int NONE;

   static {
      NONE = 0;
      int sdk = Build.VERSION.SDK_INT;
      // Extension versions are queried on API 30 and later; the results are not kept.
      if (sdk >= 30) {
         SdkExtensions.getExtensionVersion(30);
      }

      if (sdk >= 30) {
         SdkExtensions.getExtensionVersion(31);
      }

      if (sdk >= 30) {
         SdkExtensions.getExtensionVersion(33);
      }

      if (sdk >= 30) {
         SdkExtensions.getExtensionVersion(1000000);
      }
   }
}
