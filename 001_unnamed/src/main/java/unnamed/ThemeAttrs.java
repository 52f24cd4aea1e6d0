/*
 * Fixed theme attribute id list: two raw integers followed by the app's own colour and spacing
 * attributes.
 */
package unnamed;

import com.tordavio.radio.R;

public abstract class ThemeAttrs {
  public static final int[] THEME_ATTRS = {
    16843071,
    16843072,
    R.attr.colorCancel,
    R.attr.colorConfirm,
    R.attr.colorDanger,
    R.attr.colorPrimary,
    R.attr.colorPrimaryDark,
    R.attr.colorSeparator,
    R.attr.spacingExtraSmall,
    R.attr.spacingLarge,
    R.attr.spacingLink,
    R.attr.spacingMedium,
    R.attr.spacingSmall
  };
}
