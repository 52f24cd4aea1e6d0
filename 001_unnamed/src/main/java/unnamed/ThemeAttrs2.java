/*
 * Two fixed arrays of attribute ids; the fields are final, but the array contents can still be
 * written.
 */
package unnamed;

// Styleable attribute id arrays
public abstract class ThemeAttrs2 {

   public static final int[] primaryAttrs = new int[]{2130969300, 2130969772};
   public static final int[] secondaryAttrs = new int[]{16842931, 2130969315, 2130969316, 2130969317, 2130969366, 2130969376, 2130969377};
}
