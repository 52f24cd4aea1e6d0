/*
 * Handles long clicks for two fragment types, chosen by kind. Kind 0 opens the zone list options
 * dialog. Any other kind copies the pending caller's callsign to the clipboard. Every path returns
 * true, so the long click is always consumed.
 */
package unnamed;

import android.view.View;

import com.tordavio.radio.radioface.ui.RadioFaceFragment;

public final class FragmentLongClickListener implements View.OnLongClickListener {

  public final Fragment2 target;
  public final byte kind;

  public FragmentLongClickListener(Fragment2 fragment, byte kind) {
    this.kind = kind;
    this.target = fragment;
  }

  @Override
  public final boolean onLongClick(View invokedView) {
    switch (this.kind) {
      case 0:
        ((ZoneListFragment) this.target).showOptionsDialog();
        return true;

      default:
        // Any kind other than 0 assumes the target is a RadioFaceFragment.
        RadioFaceFragment radioFaceFragment = (RadioFaceFragment) this.target;
        RadioController radioState = radioFaceFragment.getRadioState();
        if (radioState == null) {
          return true;
        } else {
          CallerInfo pendingRxInfoB = radioState.pendingRxInfoB;
          String callsignB = null;
          if (pendingRxInfoB != null) {
            callsignB = pendingRxInfoB.callsign;
          }

          // A missing radio state, caller info or callsign, or an empty callsign, copies nothing
          // but still consumes the click.
          if (callsignB != null && callsignB.length() != 0) {
            AppConfig.copyToClipboard(radioFaceFragment, callsignB);
            return true;
          } else {
            return true;
          }
        }
    }
  }
}
