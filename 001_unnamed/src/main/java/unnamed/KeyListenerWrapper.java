/*
 * A KeyListener that passes every call to a wrapped listener, except that the two delete keys go
 * to EmojiCompat first so a whole emoji span can be removed. Only when EmojiCompat handles the key
 * are meta states adjusted and the delegate skipped.
 */
package unnamed;

import android.text.Editable;
import android.text.method.KeyListener;
import android.text.method.MetaKeyKeyListener;
import android.view.KeyEvent;
import android.view.View;

import androidx.emoji2.text.EmojiCompat;

public final class KeyListenerWrapper implements KeyListener {
  public final KeyListener delegate;

  public KeyListenerWrapper(KeyListener delegate) {
    this.delegate = delegate;
  }

  @Override
  public void clearMetaKeyState(View view, Editable editable, int states) {
    this.delegate.clearMetaKeyState(view, editable, states);
  }

  @Override
  public int getInputType() {
    return this.delegate.getInputType();
  }

  @Override
  public boolean onKeyDown(View view, Editable editable, int keyCode, KeyEvent event) {
    boolean deleted;
    // 67 is KEYCODE_DEL (backspace) and 112 is KEYCODE_FORWARD_DEL; EmojiCompat deletes a whole
    // emoji span backwards or forwards by the key code.
    if (keyCode == 67) {
      deleted = EmojiCompat.handleOnKeyDown(editable, keyCode, event);
    } else {
      deleted = keyCode == 112 ? EmojiCompat.handleOnKeyDown(editable, keyCode, event) : false;
    }
    // After EmojiCompat deletes, adjustMetaAfterKeypress resets one-shot meta states as a normal
    // keypress would. Returning true without calling the delegate keeps the text from being
    // deleted a second time.
    if (deleted) {
      MetaKeyKeyListener.adjustMetaAfterKeypress(editable);
      return true;
    } else {
      return this.delegate.onKeyDown(view, editable, keyCode, event);
    }
  }

  @Override
  public boolean onKeyOther(View view, Editable editable, KeyEvent event) {
    return this.delegate.onKeyOther(view, editable, event);
  }

  @Override
  public boolean onKeyUp(View view, Editable editable, int keyCode, KeyEvent event) {
    return this.delegate.onKeyUp(view, editable, keyCode, event);
  }
}
