/*
 * Finds views in whichever host is available: the fragment while its session is active, otherwise
 * the dialog, otherwise null.
 */
package unnamed;

import android.app.Dialog;
import android.view.View;

public final class ViewFinderWrapper extends NotificationUtils {

  public final CloseableFragment dialogHost;
  public final FragmentViewFinder hostFragment;

  public ViewFinderWrapper(CloseableFragment dialogHost, FragmentViewFinder hostFragment) {
    super();

    this.dialogHost = dialogHost;
    this.hostFragment = hostFragment;
  }

  @Override
  public View findChildView(int id) {
    FragmentViewFinder fragment = this.hostFragment;

    if(fragment.isActiveSession())
      return fragment.findChildView(id);

    Dialog dialog = this.dialogHost.dialog;

    if(dialog != null)
      return dialog.findViewById(id);

    return null;
  }

  @Override
  public boolean isActiveSession() {
    // Reports active when the fragment session is active or a dialog exists, which are exactly the
    // cases where findChildView has a source to search.
    return
      (this.hostFragment.isActiveSession() || this.dialogHost.dialog != null);
  }

}
