/*
 * Defers one callback on a Fragment2 with a Bundle. The opCode picks onRestore (0), onSave (1) or
 * onUpdate (2); any other value calls onDispatch with the target's pending field.
 */
package unnamed;

import android.os.Bundle;

public final class BundleDispatchTask implements Runnable {
  public final byte opCode;

  public final Fragment2 target;

  public final Bundle args;

  public BundleDispatchTask(Fragment2 target, Bundle args, byte opCode) {
    this.opCode = opCode;
    this.target = target;
    this.args = args;
  }

  @Override
  public void run() {
    byte opCode = this.opCode;
    if (opCode != 0) {
      if (opCode != 1) {
        if (opCode != 2) {
          target.onDispatch(target.pending, args);
        } else {
          target.onUpdate(args);
        }
      } else {
        target.onSave(args);
      }
    } else {
      target.onRestore(args);
    }
  }
}
