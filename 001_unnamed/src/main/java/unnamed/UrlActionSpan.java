/*
 * URLSpan whose click hands the stored url to the Transform instead of URLSpan's default handling;
 * getClass calls first reject a null view or url.
 */
package unnamed;

import android.text.style.URLSpan;
import android.view.View;

public final class UrlActionSpan extends URLSpan {

   public final String url;
   public final Transform transform;

   public UrlActionSpan(String url, Transform transform) {
      super(url);
      this.url = url;
      this.transform = transform;
   }

   @Override
   public final void onClick(View view) {
      view.getClass();
      String url = this.url;
      url.getClass();
      transform.apply(url);
   }
}
