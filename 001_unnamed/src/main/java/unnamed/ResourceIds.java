/*
 * Reads two resource ids from a TypedArray, at attribute indexes 28 and 53, each defaulting to 0
 * when unset. It keeps them with its ToggleConfig owner and an initially empty SparseArray.
 */
package unnamed;

import android.content.res.TypedArray;
import android.util.SparseArray;

public final class ResourceIds {
   public final SparseArray viewCache = new SparseArray();
   public final ToggleConfig owner;
   public final int primaryResId;
   public final int secondaryResId;

   public ResourceIds(ToggleConfig owner, RadioUiHelper attributes) {
      this.owner = owner;
      // attributes.primary must actually be a TypedArray; any other type fails this cast while the
      // object is being built.
      TypedArray typedArray = (TypedArray) attributes.primary;
      this.primaryResId = typedArray.getResourceId(28, 0);
      this.secondaryResId = typedArray.getResourceId(53, 0);
   }
}
