/*
 * Sets one accessibility property of a view, chosen by kind: screen-reader focusable, pane title,
 * state description or heading. At or above minSdk, the value goes straight to the platform
 * setter. Below minSdk, the value is kept as a view tag under tagId. Only when it differs from the
 * stored tag does the view get an accessibility delegate, the new tag and a content-change
 * notification of type contentChangeType.
 */
package unnamed;

import android.os.Build;
import android.text.TextUtils;
import android.view.View;

public final class ViewTagProperty {
   public final int tagId;
   public final byte kind;
   public final Class type;
   public final byte contentChangeType;
   public final byte minSdk;

   public ViewTagProperty(int tagId, Class type, int byteMask, int minApi, byte kind) {
      this.kind = kind;
      this.tagId = tagId;
      this.type = type;
      // Both values are narrowed to byte, so the mask and API level must fit in a signed byte, up
      // to 127.
      this.contentChangeType = (byte)byteMask;
      this.minSdk = (byte)minApi;
   }

   public final void updateIfChanged(View view, Object value) {
      if (Build.VERSION.SDK_INT >= this.minSdk) {
         switch (this.kind) {
            case 0:
               ViewApi28.setScreenReaderFocusable(view, (Boolean)value);
               break;
            case 1:
               ViewApi28.setAccessibilityPaneTitle(view, (CharSequence) value);
               break;
            case 2:
               ViewCompatHelper.setStateDescription(view, (CharSequence) value);
               break;
            default:
               ViewApi28.setAccessibilityHeading(view, (Boolean)value);
         }
      } else {
         Object currentValue;
         if (Build.VERSION.SDK_INT >= this.minSdk) {
            switch (this.kind) {
               case 0:
                  currentValue = ViewApi28.isScreenReaderFocusable(view);
                  break;
               case 1:
                  currentValue = ViewApi28.getAccessibilityPaneTitle(view);
                  break;
               case 2:
                  currentValue = ViewCompatHelper.getStateDescription(view);
                  break;
               default:
                  currentValue = ViewApi28.isAccessibilityHeading(view);
            }
         } else {
            currentValue = view.getTag(this.tagId);
            // A tag of another type stored under the same ID counts as no value.
            if (!this.type.isInstance(currentValue)) {
               currentValue = null;
            }
         }

         boolean areNotEqual = false;
         // Kinds 0 and 3 compare as booleans with null taken as false, so null versus false
         // changes nothing. Kinds 1 and 2 compare text content with TextUtils.equals, where two
         // nulls are equal.
         switch (this.kind) {
            case 0:
            default:
               boolean currentBoolean = currentValue != null ? (Boolean) currentValue : false;
               boolean valueBoolean = value != null ? (Boolean) value : false;
               areNotEqual = currentBoolean != valueBoolean;
               break;
            case 1:
            case 2:
               CharSequence currentText = (CharSequence) currentValue;
               CharSequence newText = (CharSequence) value;
               areNotEqual = !TextUtils.equals(currentText, newText);
               break;
         }

         if (areNotEqual) {
            AccessibilityDelegateCompat delegate = null;
            View.AccessibilityDelegate originalDelegate = ViewHelper.getAccessibilityDelegate(view);
            if (originalDelegate != null) {
               // An existing delegate is reused: a DelegateWrapper's compat object directly, or
               // any other delegate wrapped in a new AccessibilityDelegateCompat. Only a view with
               // no delegate gets a fresh one.
               delegate = originalDelegate instanceof DelegateWrapper ? ((DelegateWrapper)originalDelegate).compat : new AccessibilityDelegateCompat(originalDelegate);
            }

            AccessibilityDelegateCompat compat = delegate != null ? delegate : new AccessibilityDelegateCompat();
            ViewHelper.setAccessibilityDelegateCompat(view, compat);
            view.setTag(this.tagId, value);
            ViewHelper.notifyContentChanged(view, this.contentChangeType);
         }
      }
   }
}
