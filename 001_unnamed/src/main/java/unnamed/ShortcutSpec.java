/*
 * Turns the spec's fields into a ShortcutInfo with the fixed id "rejoin" and rank 0 that is not
 * long-lived. context, shortLabel and intents are used unconditionally, so they must be set before
 * build; icon, longLabel and extras are optional.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ShortcutInfo;
import android.os.BaseBundle;
import android.os.Build;
import android.os.PersistableBundle;
import android.text.TextUtils;

import androidx.core.graphics.drawable.IconCompat;

public final class ShortcutSpec {
   public Context context;
   public IconCompat icon;
   public Intent[] intents;
   public String longLabel;
   public String shortLabel;
   public PersistableBundle extras;

   public final ShortcutInfo build() {
      ShortcutInfo.Builder builder = new ShortcutInfo.Builder(this.context, "rejoin").setShortLabel(this.shortLabel).setIntents(this.intents);
      IconCompat icon = this.icon;
      if (icon != null) {
         builder.setIcon(icon.toIcon(this.context));
      }

      if (!TextUtils.isEmpty(this.longLabel)) {
         builder.setLongLabel(this.longLabel);
      }

      if (!TextUtils.isEmpty(null)) {
         builder.setDisabledMessage(null);
      }

      builder.setRank(0);
      PersistableBundle extras = this.extras;
      if (extras != null) {
         builder.setExtras(extras);
      }

      // setLongLived exists from API 29. On older releases the same false flag goes into the
      // extras under "extraLongLived", and if extras was null a new bundle is created and kept on
      // this spec.
      int sdk = Build.VERSION.SDK_INT;
      if (sdk >= 29) {
         builder.setLongLived(false);
      } else {
         PersistableBundle bundle = this.extras;
         if (bundle == null) {
            bundle = new PersistableBundle();
            this.extras = bundle;
         }

         ((BaseBundle) bundle).putBoolean("extraLongLived", false);
         builder.setExtras(this.extras);
      }

      // setExcludedFromSurfaces is only available from API 33.
      if (sdk >= 33) {
         // No surface is excluded.
         builder.setExcludedFromSurfaces(0);
      }

      return builder.build();
   }
}
