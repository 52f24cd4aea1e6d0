/*
 * Accessibility delegate whose behaviour depends on kind, which also fixes target's type: 0 a
 * TransientBar, 1 a BottomSheetDialog, 2 a CheckableImageButton, 3 a MaterialButtonToggleGroup, 4
 * a PttStatusController, and any other value a Task yielding a Boolean. Node setup and action
 * handling switch on the same kind, so each dismiss or click action offered in
 * onInitializeAccessibilityNodeInfo is the one performAccessibilityAction carries out. Kinds 2 and
 * 3 and the default leave actions to the base class.
 */
package unnamed;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.accessibility.AccessibilityEvent;
import android.view.accessibility.AccessibilityNodeInfo;

import androidx.core.view.accessibility.AccessibilityNodeInfoCompat;
import androidx.core.view.accessibility.AccessibilityNodeInfoCompat.AccessibilityActionCompat;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.button.MaterialButtonToggleGroup;
import com.google.android.material.internal.CheckableImageButton;
import com.tordavio.radio.RadioActivity;

import java.util.List;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import androidx.core.view.accessibility.AccessibilityNodeInfoCompat;

public final class CombinedAccessibilityDelegate extends AccessibilityDelegateCompat {
   public final byte kind;
   /**
    * Its runtime type must match kind; a mismatch fails with ClassCastException at the first
    * callback that casts it.
    */
   public final Object target;

   public CombinedAccessibilityDelegate(Object target, byte kind) {
      super();
      this.kind = kind;
      this.target = target;
   }

   @Override
   public void onInitializeAccessibilityEvent(View view, AccessibilityEvent event) {
      switch (this.kind) {
         case 2:
            super.onInitializeAccessibilityEvent(view, event);
            event.setChecked(((CheckableImageButton)this.target).isChecked());
            return;
         default:
            super.onInitializeAccessibilityEvent(view, event);
            return;
      }
   }

   @Override
   public final void onInitializeAccessibilityNodeInfo(View view, AccessibilityNodeInfoCompat info) {
      byte kind = this.kind;
      Object target = this.target;
      // The wrapped platform delegate; each branch lets it fill the node before adding anything.
      View.AccessibilityDelegate original = this.delegate;
      switch (kind) {
         case 0: {
            AccessibilityNodeInfo node = info.unwrap();
            original.onInitializeAccessibilityNodeInfo(view, node);
            // 1048576 is AccessibilityNodeInfo.ACTION_DISMISS, which kind 0 always offers.
            info.addAction(1048576);
            node.setDismissable(true);
            return;
         }
         case 1: {
            AccessibilityNodeInfo node = info.unwrap();
            original.onInitializeAccessibilityNodeInfo(view, node);
            // Dismiss is offered only while the dialog is cancelable (its sheet hideable), matching
            // performAccessibilityAction.
            if (((BottomSheetDialog)target).getBehavior().isHideable()) {
               info.addAction(1048576);
               node.setDismissable(true);
            } else {
               node.setDismissable(false);
            }
            return;
         }
         case 2: {
            AccessibilityNodeInfo node = info.unwrap();
            original.onInitializeAccessibilityNodeInfo(view, node);
            CheckableImageButton button = (CheckableImageButton)target;
            node.setCheckable(button.isCheckable());
            node.setChecked(button.isChecked());
            return;
         }
         case 3: {
            original.onInitializeAccessibilityNodeInfo(view, info.unwrap());
            ViewGroup group = (MaterialButtonToggleGroup)target;
            boolean isButton = view instanceof MaterialButton;
            int position = -1;
            if (isButton) {
               // Position among the visible buttons of the group
               int visibleIndex = 0;
               for (int child = 0; child < group.getChildCount(); child++) {
                  if (group.getChildAt(child) == view) {
                     position = visibleIndex;
                     break;
                  }

                  if (group.getChildAt(child) instanceof MaterialButton
                        && group.getChildAt(child).getVisibility() != 8) {
                     visibleIndex++;
                  }
               }
            }

            // The button is placed in a single row at that column and marked selected when it is
            // checked.
            info.setCollectionItemInfo(AccessibilityNodeInfoCompat.CollectionItemInfoCompat.obtain(0, 1, position, 1, false, ((MaterialButton)view).isChecked()));
            return;
         }
         case 4: {
            original.onInitializeAccessibilityNodeInfo(view, info.unwrap());
            info.setClassName("android.widget.Button");
            PttStatusController controller = (PttStatusController)target;
            KeyingController keying = controller.keyingController;
            ButtonState state = keying.state;
            // The mode is chosen in this order: latched or latching gives END_LATCH; otherwise an
            // available mic gives ASK_MIC; otherwise LATCH if latching is possible; otherwise
            // NONE. performAccessibilityAction repeats the same choice.
            int latched = state != ButtonState.LATCHED && state != ButtonState.LATCHING ? 0 : 1;
            boolean micAvailable = controller.micAvailable;
            boolean canLatch = keying.canLatch();
            int ordinal = (latched != 0
                  ? PttLatchMode.END_LATCH
                  : micAvailable ? PttLatchMode.ASK_MIC : canLatch ? PttLatchMode.LATCH : PttLatchMode.NONE).ordinal();
            List<NodeAction> actions;
            // Ordinal 0 gets a plain click action, 1 and 3 each get a click with their own label,
            // and 2 gets a labelled click plus the custom latch action under the same label.
            if (ordinal != 0) {
               if (ordinal != 1) {
                  if (ordinal != 2) {
                     if (ordinal != 3) {
                        Errors.noWhenBranchMatched();
                        return;
                     }

                     actions = StringUtils2.singletonList(new NodeAction(16, 2131820760));
                  } else {
                     actions = Bytes.toList(new NodeAction[]{new NodeAction(16, 2131820761), new NodeAction(2131296326, 2131820761)});
                  }
               } else {
                  actions = StringUtils2.singletonList(new NodeAction(16, 2131820765));
               }
            } else {
               actions = StringUtils2.singletonList(new NodeAction(16, 0));
            }

            for (NodeAction action : actions) {
               int labelRes = action.label;
               // A label id of 0 gives a null label, so the click keeps its default description.
               String label = labelRes == 0 ? null : ArrayMapper.getString(controller.resources, labelRes);
               info.addAction(new AccessibilityActionCompat(action.id, label));
            }
            return;
         }
         default: {
            AccessibilityNodeInfo node = info.unwrap();
            original.onInitializeAccessibilityNodeInfo(view, node);
            info.setClassName("android.widget.ToggleButton");
            node.setCheckable(true);
            // Checked when the task yields true.
            info.setChecked(((Boolean)((Task)target).call()).booleanValue());
            return;
         }
      }
   }

   @Override
   public boolean performAccessibilityAction(View view, int action, Bundle arguments) {
      byte kind = this.kind;
      Object target = this.target;
      boolean handled = true;
      switch (kind) {
         case 0:
            // Dismiss is handled here with code 3 and reported as handled; all other actions go to
            // the base class.
            if (action == 1048576) {
               ((TransientBar)target).dismiss(3);
            } else {
               handled = super.performAccessibilityAction(view, action, arguments);
            }
            return handled;
         case 1:
            if (action == 1048576) {
               BottomSheetDialog dialog = (BottomSheetDialog)target;
               // When the sheet is not hideable, dismiss falls through to the base class instead
               // of cancelling.
               if (dialog.getBehavior().isHideable()) {
                  dialog.cancel();
                  return handled;
               }
            }

            handled = super.performAccessibilityAction(view, action, arguments);
            return handled;
         case 4: {
            PttStatusController controller = (PttStatusController)target;
            KeyingController keying = controller.keyingController;
            if (action == 2131296326) {
               // The custom latch action succeeds only when latching is possible; otherwise it
               // reports false.
               handled = keying.canLatch();
               if (handled) {
                  keying.latch();
               }
            } else if (action == 16) {
               ButtonState state = keying.state;
               int latched = state != ButtonState.LATCHED && state != ButtonState.LATCHING ? 0 : 1;
               boolean micAvailable = controller.micAvailable;
               boolean canLatch = keying.canLatch();
               int ordinal = (latched != 0
                     ? PttLatchMode.END_LATCH
                     : micAvailable ? PttLatchMode.ASK_MIC : canLatch ? PttLatchMode.LATCH : PttLatchMode.NONE).ordinal();
               // Click acts by mode ordinal: 0 stops transmitting on the activity from pttSource,
               // 1 asks for the mic, 2 latches, and 3 does nothing but still reports handled.
               if (ordinal != 0) {
                  if (ordinal != 1) {
                     if (ordinal != 2) {
                        if (ordinal != 3) {
                           Errors.noWhenBranchMatched();
                           handled = false;
                        }
                     } else {
                        keying.latch();
                     }
                  } else {
                     keying.askMic();
                  }
               } else {
                  // pttSource may yield null; the click is then still reported as handled.
                  ContextProvider provider = (ContextProvider)controller.pttSource.call();
                  if (provider != null) {
                     ((RadioActivity)provider).stopTransmit();
                  }
               }
            } else {
               handled = super.performAccessibilityAction(view, action, arguments);
            }
            return handled;
         }
         default:
            return super.performAccessibilityAction(view, action, arguments);
      }
   }
}
