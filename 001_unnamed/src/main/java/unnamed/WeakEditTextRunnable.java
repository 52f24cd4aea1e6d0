package unnamed;

import android.widget.EditText;

import androidx.emoji2.text.EmojiCompat;

import java.lang.ref.WeakReference;

/**
 * Weakly holds an EditText or a {@link RefreshTarget} and acts on it when triggered.
 */
public final class WeakEditTextRunnable extends EmojiCompat.InitCallback implements Runnable {
  /**
   * The weak reference lets the target be collected while an action is pending, so get() may
   * return null.
   */
  public final WeakReference ref;
  public final byte kind;

  public WeakEditTextRunnable(RefreshTarget target) {
    this.kind = 1;
    this.ref = new WeakReference(target);
  }

  public WeakEditTextRunnable(EditText editText) {
    this.kind = 0;
    this.ref = new WeakReference(editText);
  }

  @Override
  public final void onInitialized() {
    // onInitialized handles both kinds. run acts only for kind 1 and does nothing for an EditText.
    switch (this.kind) {
        case 0: {
            EditText textView  = (EditText)this.ref.get();
            EditTextWatcher.reprocessText(textView, 1);
            return;
        }
        default:
            RefreshTarget listener = (RefreshTarget)this.ref.get();
            if (listener != null) listener.refresh();
    }
  }

  @Override
  public void run() {
      switch (this.kind) {
          case 1: {
            RefreshTarget target = (RefreshTarget)this.ref.get();
            if(target != null) {
                target.refresh();
            }
            break;
          }
          default:
              return;
      }
  }
}
