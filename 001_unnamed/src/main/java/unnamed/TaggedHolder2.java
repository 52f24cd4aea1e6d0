/*
 * A two-slot holder whose byte `kind`, fixed by the constructor, decides what `primary` and
 * `secondary` hold, and each method casts the slots to the types its kind stores. Several groups
 * of methods share this one class. The history methods (`addEntry`, `pruneOldEntries`, `snapshot`,
 * `replaceFirstMatch`) lock on `primary` and edit the deque in `secondary`. The media-session
 * methods drive the `MediaSession` built for kind 29. The emoji methods reach an `EditTextWatcher`
 * through a `CompatWrapper`. The action-mode and fragment-lifecycle methods delegate to the
 * controller objects stored in the slots. Calling a method on an instance of another kind fails
 * with a `ClassCastException` at the first cast.
 */
package unnamed;

import androidx.collection.SimpleArrayMap;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Rect;
import android.graphics.Shader;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ClipDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RoundRectShape;
import android.media.MediaMetadata;
import android.media.session.MediaSession;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Process;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.method.KeyListener;
import android.text.method.NumberKeyListener;
import android.util.AttributeSet;
import android.util.SparseIntArray;
import android.view.ActionMode;
import android.view.Choreographer;
import android.view.Gravity;
import android.view.Menu;
import android.view.View;
import android.view.animation.Animation;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import android.widget.AbsSeekBar;
import android.widget.EditText;
import androidx.emoji2.text.EmojiCompat;

import com.tordavio.radio.R;
import com.tordavio.radio.RadioActivity;
import com.tordavio.radio.RadioApp;
import com.tordavio.radio.ptt.BtPttMediaButtonReceiver;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicBoolean;

import kotlin.collections.ArrayDeque;

/**
 * Implements `TextFilter` through `filter` and `getValue`, which use `primary` as a lazily built
 * `EmojiSpannable`, so only holders whose `primary` starts null or already holds one can serve as
 * that filter.
 */
public class TaggedHolder2 implements TextFilter {
  /**
   * The order of these attributes is part of the contract: `applyStyledAttributes` reads the
   * indeterminate drawable at index 0 and the progress drawable at index 1.
   */
  public static final int[] progressAttrs = new int[] {android.R.attr.indeterminateDrawable, android.R.attr.progressDrawable};
  /**
   * Set once per constructor and never changed afterwards. Kinds 18 and 21 are each produced by
   * more than one constructor with different slot layouts.
   */
  public final byte kind;

  /**
   * Untyped slot whose type depends on `kind`. `filter` is the one method that assigns it after
   * construction.
   */
  public Object primary;
  /**
   * Untyped slot whose type depends on `kind`. `wrapDrawable` may assign it later, storing the
   * first tile bitmap it sees.
   */
  public Object secondary;
  /** Kind 17 (RadioFaceFragment.adapterFactory): the factory of the last-heard rows, the same object as secondary. */
  public LastHeardRowFactory rowFactory;

  /**
   * Fills both slots from the tag alone. Kind 25 gives the lock object and history deque used by
   * the transmission-history methods, kind 8 gives the clock and sample map used by `getScale` and
   * `put2`, and every unlisted tag falls to the default pair.
   */
  public TaggedHolder2(byte tag) {
    this.kind = tag;
    switch (tag) {
      case 27: {
        // Kind 27 allocates two zeroed buffers of 301 and 151 doubles.
        primary = new double[301];
        secondary = new double[151];
        break;
      }
      case 25: {
        primary = new Object();
        secondary = new ArrayDeque();
        break;
      }
      case 24: {
        // Kind 24 keeps a two-element list of status sources plus a lazily computed value built
        // from this holder.
        primary = CollectionUtils2.listOf(new RadioStatusSource[] {new RunboDeviceProbe(), new AnysecuDeviceProvider()});
        secondary = new SynchronizedLazy(new ActionTask2(this, (byte) 12));
        break;
      }
      case 23: {
        // The thread is created at urgent-audio priority. `setDaemon` must run before `start()`,
        // since `Thread` rejects the flag on a started thread, and a daemon thread does not keep
        // the process alive.
        primary = new HandlerThread("runbo-ambe-pacing", Process.THREAD_PRIORITY_URGENT_AUDIO);
        ((HandlerThread) this.primary).setDaemon(true);
        ((HandlerThread) this.primary).start();
        // `getLooper()` waits until the started thread has prepared its looper, so every runnable
        // posted to this `Handler` runs on that thread.
        secondary = new Handler(((HandlerThread) this.primary).getLooper());
        break;
      }
      case 22: {
        // Kind 22 keeps two integer-to-integer maps, and `clear2` empties only the first.
        primary = new SparseIntArray();
        secondary = new SparseIntArray();
        break;
      }
      case 8: {
        primary = CurrentTimeMillisFunction.INSTANCE;
        secondary = new HashMap();
        break;
      }
      case 3: {
        primary = new Rect();
        secondary = new Rect();
        break;
      }
      default: {
        // `Choreographer.getInstance()` needs a looper on the calling thread, so this default case
        // must be built on a looper thread, such as the main thread; `Looper.myLooper()` captures
        // that same looper.
        primary = Choreographer.getInstance();
        secondary = Looper.myLooper();
        break;
      }
    }
  }
  /**
   * Kind 14 installs a text watcher and the shared editable factory on the field. Every other tag
   * wraps the field in a `CompatWrapper`, whose target `setEnabledState` and `wrapInputConnection`
   * later follow.
   */
  public TaggedHolder2(EditText editText, byte tag) {
    this.kind = tag;
    switch (tag) {
      case 14: {
        this.primary = editText;
        this.secondary = new EditTextWatcher(editText);
        // The watcher is both stored and registered, so `setEnabledState` can later toggle the
        // very watcher that receives this field's edits.
        editText.addTextChangedListener((EditTextWatcher) this.secondary);
        // Lazily create the shared editable factory.
        if (CustomEditableFactory.instance == null) {
          // The second null check inside the lock makes two threads that both passed the first
          // check create only one factory.
          synchronized (CustomEditableFactory.LOCK) {
            if (CustomEditableFactory.instance == null) {
              CustomEditableFactory factory = new CustomEditableFactory();
              try {
                // Loads the class without initializing it. Any failure is swallowed and the
                // factory is still published, so editableClass may stay unset.
                CustomEditableFactory.editableClass = Class.forName("android.text.DynamicLayout$ChangeWatcher", false,
                    CustomEditableFactory.class.getClassLoader());
              } catch (Throwable ignored) {
                // The watcher class is optional.
              }
              // The instance is published only after the class lookup has been tried, whether or
              // not that lookup succeeded.
              CustomEditableFactory.instance = factory;
            }
          }
        }
        // Runs on every construction, so each field gets the shared factory even when an earlier
        // holder already created it.
        editText.setEditableFactory(CustomEditableFactory.instance);
        break;
      }
      default: {
        this.primary = editText;
        this.secondary = new CompatWrapper(editText);
        break;
      }
    }
  }
  /**
   * Kind 29 keeps the context for building the receiver component and a new `MediaSession` used by
   * `setActive2`, `registerMediaButtonReceiver` and `setMetadata2`.
   */
  public TaggedHolder2(Context context) {
    this.kind = 29;
    this.primary = context;
    this.secondary = new MediaSession(context, "SampleAppBtPtt");
  }

  /**
   * Kind 11 keeps an insertion-ordered set, so `last()` returns the most recently added element
   * that is still present.
   */
  public TaggedHolder2(ActionHandler3 _context) {
    this.kind = 11;
    this.primary = _context;
    this.secondary = new LinkedHashSet<>();
  }

  /**
   * Kind 9 keeps the activity that `scheduleFgsReadyTimeout` and `getForegroundController` read
   * from `primary`.
   */
  public TaggedHolder2(RadioActivity _context) {
    this.kind = 9;
    this.primary = _context;
    this.secondary = new DispatchFunction4(this, (byte) 0);
  }

  /**
   * Kind 19 backs the `notify*` dispatchers. A copy-on-write list lets listeners be added or
   * removed while a dispatch loop is iterating, without a `ConcurrentModificationException`.
   */
  public TaggedHolder2(SavedStateHolder manager) {
    this.kind = 19;
    this.primary = manager;
    this.secondary = new CopyOnWriteArrayList<ModePayload>();
  }

  /**
   * Unlike most kinds, the passed controller goes into `secondary` and a fresh queue into
   * `primary`.
   */
  public TaggedHolder2(org.osmdroid.views.MapController mapControllerImpl) {
    this.kind = 26;
    this.secondary = mapControllerImpl;
    this.primary = new LinkedList<>();
  }

  /**
   * Kind 17 builds a row factory from the second action and the callback, and keeps it in both
   * `secondary` and the typed `rowFactory` field.
   */
  public TaggedHolder2(FragmentAction primary, FragmentAction secondary, RadioFaceCallback radioFaceCallback) {
    this.kind = 17;
    this.primary = primary;
    this.secondary = new LastHeardRowFactory(secondary, radioFaceCallback);
    this.rowFactory = (LastHeardRowFactory) this.secondary;
  }

  /**
   * One of two kind-18 layouts: the view animation sits in `primary` and `secondary` is null.
   */
  public TaggedHolder2(Animation animation) {
    this.kind = 18;
    this.primary = animation;
    this.secondary = null;
  }

  /**
   * The other kind-18 layout: `primary` is null and the animator is played inside a new
   * `AnimatorSet` in `secondary`, so the null slot tells the two layouts apart.
   */
  public TaggedHolder2(Animator animator) {
    this.kind = 18;
    this.primary = null;
    this.secondary = new android.animation.AnimatorSet();
    ((AnimatorSet) this.secondary).play(animator);
  }

  /**
   * Kind 21 copies two parallel lists into primitive arrays of `positions.size()` entries. `alpha`
   * needs at least that many elements, or `get` throws, and a null element throws on unboxing. For
   * example, positions [0, 40] with alphas [1f, 0f] give {0, 40} and {1f, 0f}.
   */
  public TaggedHolder2(ArrayList<Integer> positions, ArrayList<Float> alpha) {
    this.kind = 21;
    int size = positions.size();
    this.primary = new int[size];
    this.secondary = new float[size];

    for (int i = 0; i < size; i++) {
      ((int[]) this.primary)[i] = positions.get(i);
      ((float[]) this.secondary)[i] = alpha.get(i);
    }
  }

  /**
   * Two positions paired with fractions 0 and 1.
   */
  public TaggedHolder2(int x, int y) {
    this.kind = 21;
    this.primary = new int[]{x, y};
    this.secondary = new float[]{0f, 1f};
  }

  /**
   * Three positions paired with evenly spaced fractions 0, 0.5 and 1.
   */
  public TaggedHolder2(int x, int y, int z) {
    this.kind = 21;
    this.primary = new int[]{x, y, z};
    this.secondary = new float[]{0f, 0.5f, 1f};
  }

  /**
   * Only `base` is kept, in `secondary`. The boolean does not affect the result and `primary`
   * stays null.
   */
  public TaggedHolder2(byte tag, Object base, boolean flag) {
    this.kind = tag;
    this.secondary = base;
  }

  /**
   * Both slots stay null, so any slot a later caller needs must be assigned before use.
   */
  public TaggedHolder2(byte tag, boolean unused) {
    this.kind = tag;
  }

  public TaggedHolder2(Object primary, byte tag) {
    this.kind = tag;
    this.primary = primary;
  }

  public TaggedHolder2(Object primary, Object secondary, byte kind) {
    this.kind = kind;
    this.primary = primary;
    this.secondary = secondary;
  }

  /**
   * Kind 4 pairs the action-mode controller (`primary`) with the window holder (`secondary`) for
   * `finishActionMode` and `onPrepareActionMode`.
   */
  public TaggedHolder2(ContextHolder secondary, AppController primary) {
    this.kind = 4;
    this.secondary = secondary;
    this.primary = primary;
  }

  /**
   * Kind 20: the flag starts false, so the first `startGarbageCollector` call wins the
   * `getAndSet`.
   */
  public TaggedHolder2(Runnable onFirstActiveChanged) {
    this.kind = 20;
    this.primary = new AtomicBoolean(false);
    this.secondary = onFirstActiveChanged;
  }

  /**
   * Counts how many full rows of `size` items `count` items fill, resetting the column counter at
   * each full row. For size ≥ 1 the column counter ends below `size`, so the final check adds
   * nothing and a trailing partial row is not counted: 5 items with size 2 give 2, and 4 items
   * give 2. For size ≤ 0 every item opens a row and the final check adds one more, giving count +
   * 1.
   */
  public static int countRows(int count, int size) {
    int columnCount = 0;
    int rowCount = 0;
    int i;

    for (i = 0; i < count; ++i) {
      columnCount++;
      if (columnCount == size) {
        rowCount++;
        columnCount = 0;
      } else if (columnCount > size) {
        rowCount++;
        columnCount = 1;
      }
    }
    return columnCount + 1 > size ? rowCount + 1 : rowCount;
  }
  /**
   * Kind 0 treats `primary` as an `AbsSeekBar` and rebuilds its drawables. Every other kind treats
   * `primary` as an `EditText` and reads its emoji flag.
   */
  public void applyStyledAttributes(AttributeSet attrs, int defStyle) {
    boolean bool;
    switch (this.kind) {
      case 0: {
        final AbsSeekBar seekBar = (AbsSeekBar) this.primary;
        final RadioUiHelper a = RadioUiHelper.obtain(defStyle, 0, seekBar.getContext(), attrs, TaggedHolder2.progressAttrs);

        // Index 0 is `indeterminateDrawable` by the order of `progressAttrs`.
        Drawable drawable = a.getDrawable(0);
        if (drawable != null) {
          // An `AnimationDrawable` is rebuilt frame by frame, because wrapping the container as a
          // whole would leave its frames unwrapped.
          if (drawable instanceof AnimationDrawable) {
            // Rebuild the animation with each frame wrapped like the progress drawable.
            AnimationDrawable background = (AnimationDrawable) drawable;
            final int numberOfFrames = background.getNumberOfFrames();
            final AnimationDrawable newBackground = new AnimationDrawable();
            newBackground.setOneShot(background.isOneShot());

            for (int i = 0; i < numberOfFrames; i++) {
              Drawable frame = background.getFrame(i);
              frame = wrapDrawable(frame, true);
              // Each frame is wrapped with `round` true, so a bitmap frame becomes a
              // `ClipDrawable`. Level 10000, the top of the drawable level range, makes it fully
              // visible instead of clipped away at the default level 0.
              frame.setLevel(10000);
              newBackground.addFrame(frame, background.getDuration(i));
            }
            // The new container copies the one-shot flag and per-frame durations from the old one
            // and gets the same full level.
            newBackground.setLevel(10000);
            drawable = newBackground;
          }
          seekBar.setIndeterminateDrawable(drawable);
        }

        drawable = a.getDrawable(1);
        if (drawable != null) {
          // The top-level call passes `round` false, and inside a layer list only the `progress`
          // and `secondaryProgress` layers are clipped.
          seekBar.setProgressDrawable(wrapDrawable(drawable, false));
        }
        // Returns the attribute array after both reads; nothing reads `a` after this.
        a.recycle();
        break;
      }
      default: {
        final EditText textView = (EditText) this.primary;
        // Reads the `AppCompatTextView` attributes with the caller's default style and no default
        // style resource.
        final TypedArray typedArray = textView.getContext().obtainStyledAttributes(attrs, androidx.appcompat.R.styleable.AppCompatTextView, defStyle, 0);
        try {
          // When the attribute is absent the flag defaults to true. Because of the `finally`,
          // `recycle` runs even if the read throws.
          bool = typedArray.hasValue(androidx.appcompat.R.styleable.AppCompatTextView_emojiCompatEnabled) ? typedArray.getBoolean(androidx.appcompat.R.styleable.AppCompatTextView_emojiCompatEnabled, true) : true;
        } finally {
          typedArray.recycle();
        }
        // Goes through `setEnabledState`, so an unchanged flag leaves the watcher alone.
        this.setEnabledState(bool);
        break;
      }
    }
  }

  /**
   * `secondary` must be a `CompatWrapper` whose target is a holder with an `EditText` in
   * `primary`, which is the default branch of the `EditText` constructor.
   */
  public EmojiInputConnection wrapInputConnection(InputConnection inputConnection, EditorInfo outAttrs) {
    CompatWrapper compatWrapper = (CompatWrapper) this.secondary;
    InputConnection wrapped;
    // A null connection passes through as null.
    if (inputConnection == null) {
      wrapped = null;
    } else {
      TaggedHolder2 target = (TaggedHolder2) compatWrapper.target;
      // A connection that is already an `EmojiInputConnection` is returned as is, so repeated
      // calls never stack wrappers.
      wrapped = (inputConnection instanceof EmojiInputConnection)
          ? inputConnection
          : new EmojiInputConnection(outAttrs, inputConnection, (EditText) target.primary);
    }
    return (EmojiInputConnection) wrapped;
  }

  /**
   * Order matters here. The client callback hears of the destroy first, then any pending popup
   * show is cancelled, the context bar fades, the mode is cleared, and only then are insets
   * re-requested and the holder told the mode finished.
   */
  public void finishActionMode(ActionModeBase mode) {
    AppController _context = (AppController) this.primary;
    ((ActionMode.Callback) _context.first).onDestroyActionMode(_context.getActionModeWrapper(mode));
    final ContextHolder _handler = (ContextHolder) this.secondary;

    // A non-null popup means a show may still be queued on the decor view, and removing the
    // runnable keeps it from appearing after the mode ended.
    if (_handler.popup != null) {
      // cancel preparing ActionMode
      _handler.window.getDecorView().removeCallbacks(_handler.showActionModePopup);
    }

    if (_handler.contextView != null) {
      // Any running animation is cancelled first so two fades cannot fight over the same view.
      if (_handler.animator != null) {
        _handler.animator.cancelAnimation();
      }

      final ViewAnimatorWrapper anim = ViewHelper.getHelper(_handler.contextView);
      // The view fades to transparent, and the new animator is stored so a later call can cancel
      // it.
      anim.setAlpha(0f);
      _handler.animator = anim;
      anim.setListener(new ViewAnimatorAdapter(this, (byte) 2));
    }

    // Cleared before `onActionModeFinished`, so code reacting to the finish already sees no active
    // mode.
    _handler.actionMode = null;

    _handler.subDecor.requestApplyInsets();
    _handler.onActionModeFinished();
  }

  /**
   * Requests fresh insets, then asks the client callback to prepare using wrapped mode and menu
   * objects.
   */
  public boolean onPrepareActionMode(ActionModeBase mode, ActionMenu menu) {
    ((ContextHolder) this.secondary).subDecor.requestApplyInsets();
    AppController _context = (AppController) this.primary;
    ActionMode.Callback callback = (ActionMode.Callback) _context.first;
    ActionModeWrapper wrappedMode = _context.getActionModeWrapper(mode);
    // Reuse the wrapper created for this menu, if any.
    SimpleArrayMap menus = (SimpleArrayMap) _context.fourth;
    // Wrappers are cached in the `SimpleArrayMap` held in `fourth`, keyed by the raw menu, so each
    // prepare hands the callback the same wrapper object for the same menu.
    Menu wrappedMenu = (Menu) menus.get(menu);
    if (wrappedMenu == null) {
      wrappedMenu = new MenuWrapper((Context) _context.second, menu);
      menus.put(menu, wrappedMenu);
    }
    return callback.onPrepareActionMode(wrappedMode, wrappedMenu);
  }

  /**
   * A result code of 0 posts the success task carrying the typeface. Any other code posts the
   * failure task with that code. Both run through the `MainThreadExecutor` in `secondary`.
   */
  public void dispatchTypeface(Response response) {
    int result = response.resultCode;

    if (result == 0) {
      ((MainThreadExecutor) this.secondary).execute(new TaskRunner((byte) 6, (DelegateHolder) this.primary, response.typeface, false));
    } else {
      ((MainThreadExecutor) this.secondary).execute(new FontFailureTask((DelegateHolder) this.primary, result));
    }
  }

  public void pruneOldEntries() {
    // Drop entries older than two days, then keep at most 100.
    long cutoff = System.currentTimeMillis() - 2L * 24 * 60 * 60 * 1000;
    // The cutoff is 2 × 24 × 60 × 60 × 1000 = 172,800,000 ms before now. This method takes no lock
    // of its own, so `addEntry` and `snapshot` call it while holding `primary`.
    ListRemovals.removeAll((ArrayDeque) this.secondary, new StartedBeforeFilter(cutoff, (byte) 0), true);
    // `addEntry` inserts at the head, so trimming from the tail drops the oldest entries: 105
    // entries lose their last 5.
    while (((ArrayDeque) this.secondary).size() > 100) {
      ((ArrayDeque) this.secondary).removeLast();
    }
  }

  public boolean replaceFirstMatch(Transform transform, CallerInfo replacement) {
    // Uses the same lock as `addEntry` and `snapshot`, so the index found below still points at
    // the same entry when it is replaced.
    synchronized (this.primary) {
        int index = -1;
        Iterator iterator = ((ArrayDeque) this.secondary).iterator();
        int i = 0;
        while (true) {
            if (!iterator.hasNext()) {
                break;
            }

            // The transform must return a `Boolean`; a null result throws on unboxing. The scan
            // stops at the first match, nearest the head.
            if ((Boolean) transform.apply(iterator.next())) {
                index = i;
                break;
            }
            i++;
        }

        // With no match, the deque is left untouched and the method reports false.
        if (index < 0) {
            return false;
        } else {
            ArrayDeque list = (ArrayDeque) this.secondary;
            // Stores a copy of the matched entry built with `replacement` in its place, keeping
            // its position in the deque.
            list.set(index, Transmission.copy((Transmission) list.get(index), replacement, 0L, null, null, null, null, 32765));
            return true;
        }
    }
  }

  public void setActive2(boolean active) {
    ((MediaSession) this.secondary).setActive(active);
  }

  /**
   * On API 31 and later the session is handed the receiver component directly. Earlier releases
   * need a broadcast `PendingIntent` aimed at the same component.
   */
  public void registerMediaButtonReceiver() {
    final ComponentName component = new ComponentName((Context) this.primary, BtPttMediaButtonReceiver.class);
    if (Build.VERSION.SDK_INT >= 31) {
      ((MediaSession) this.secondary).setMediaButtonBroadcastReceiver(component);
    } else {
      final Intent mediaButtonIntent = new Intent("android.intent.action.MEDIA_BUTTON").setComponent(component);
      // Request code 0 with `FLAG_IMMUTABLE`: the system may fire the intent but cannot change its
      // contents.
      final PendingIntent pending = PendingIntent.getBroadcast((Context) this.primary, 0, mediaButtonIntent, PendingIntent.FLAG_IMMUTABLE);
      // A `RuntimeException` from registration is logged and never rethrown, so session setup goes
      // on without the receiver.
      try {
        ((MediaSession) this.secondary).setMediaButtonReceiver(pending);
      } catch (final RuntimeException e) {
        // Falls back to the exception's simple class name when it has no message, so the log line
        // is never built from null.
        String rootMessage = e.getMessage();
        if (rootMessage == null) {
          rootMessage = e.getClass().getSimpleName();
        }
        final String errDetail = rootMessage;
        final RadioApp app = RadioApp.instance;
        // The error is always logged. It is reported as well only while the application instance
        // exists.
        if (app == null) {
          Logger.log('E', "UR-PTT", "bt_ptt_media_receiver_register_failed: ".concat(errDetail));
        } else {
          Logger.log('E', "UR-PTT", "bt_ptt_media_receiver_register_failed: ".concat(errDetail));
          ErrorReporter.report(app, "UR-PTT", "bt_ptt_media_receiver_register_failed", errDetail, false, null, 32);
        }
      }
    }
  }

  /**
   * Follows the `CompatWrapper` to its target holder, whose `secondary` must be the
   * `EditTextWatcher` installed by the kind-14 constructor.
   */
  public void setEnabledState(boolean enabled) {
    EditTextWatcher watcher = (EditTextWatcher) ((TaggedHolder2) ((CompatWrapper) this.secondary).target).secondary;
    // A call that repeats the current state returns without touching callbacks or text.
    if (watcher.enabled != enabled) {
      // Any pending init callback is unregistered, so a late library load cannot act on a stale
      // enabled state.
      if (watcher.pendingRunnable != null) {
        EmojiCompat.get().unregisterInitCallback(watcher.pendingRunnable);
      }
      watcher.enabled = enabled;
      // Turning processing on reprocesses the text already in the field, passing the library's
      // current load state.
      if (enabled) {
        EditTextWatcher.reprocessText(watcher.editText, EmojiCompat.get().getLoadState());
      }
    }
  }

  /**
   * A null state clears the session metadata. Otherwise title, artist and album are published
   * under the standard metadata keys.
   */
  public void setMetadata2(final SessionState state) {
    ((MediaSession) this.secondary).setMetadata((state == null) ? null : new MediaMetadata.Builder().putString("android.media.metadata.TITLE", state.title).putString("android.media.metadata.ARTIST", state.artist).putString("android.media.metadata.ALBUM", state.album).build());
  }

  public void setInsets(int left, int top, int right, int bottom) {
    final WindowFrame subActionBar = (WindowFrame) this.secondary;
    // The raw insets are kept as the shadow bounds, separate from the padding computed below.
    subActionBar.shadowBounds.set(left, top, right, bottom);
    final Rect content = subActionBar.contentPadding;
    // Padding is each inset plus the matching content padding: a left inset of 4 with content
    // padding 8 gives a left padding of 12.
    WindowFrame.setPaddingInternal(subActionBar, left + content.left, top + content.top, right + content.right, bottom + content.bottom);
  }
  /**
   * Locks `this`, the same monitor as the `synchronized` `put2`, so reads never see a half-stored
   * sample. A key with no sample returns 1.
   */
  public float getScale(Object key) {
    synchronized (this) {
      TimedSample sample = (TimedSample) ((HashMap) this.secondary).get(key);
      if (sample != null) {
        // Elapsed time comes from the clock `Task` in `primary`, so swapping that clock changes
        // every decay without touching this code.
        long elapsed = ((Number) ((Task) this.primary).call()).longValue() - sample.timestampMs;
        // Decays from the stored value back to 1 over 30 minutes.
        double decayTime = (1.0 - (elapsed < 0 ? 0 : elapsed) / (30.0 * 60.0 * 1000.0));
        // A negative elapsed time counts as 0, and the coerce keeps the weight within 0..1, so
        // after 30 minutes the weight stays at 0.
        double minTime = RadioUtils.coerceInDouble(decayTime, 0.0, 1.0);
        float base = Math.max(0.5f, sample.value);
        // The result is base^weight. For example, a stored 0.25 is raised to a 0.5 floor, and 15
        // minutes later the weight is 0.5, giving 0.5^0.5 ≈ 0.707; at 30 minutes the result is
        // exactly 1.
        return (float) Math.exp(minTime * Math.log(base));
      }
    }

    return 1f;
  }

  /**
   * Recursively rebuilds progress drawables. Layer lists are rebuilt layer by layer, bitmaps
   * become rounded, tiled shapes, and any other drawable is returned unchanged.
   */
  public Drawable wrapDrawable(Drawable drawable, boolean round) {
    if (drawable instanceof LayerDrawable) {
      final LayerDrawable background = (LayerDrawable) drawable;
      final int N = background.getNumberOfLayers();
      final Drawable[] outDrawables = new Drawable[N];

      // Only layers whose id is `progress` or `secondaryProgress` are wrapped with `round` true,
      // which clips them to show the current level.
      for (int i = 0; i < N; i++) {
        final int id = background.getId(i);
        outDrawables[i] = wrapDrawable(background.getDrawable(i),
          (id == android.R.id.progress || id == android.R.id.secondaryProgress));
      }

      final LayerDrawable newBackground = new LayerDrawable(outDrawables);

      // The array constructor sets only the drawables, so ids, gravity, sizes and every inset are
      // copied per layer; without this the layers would lose their layout.
      for (int i = 0; i < N; i++) {
        newBackground.setId(i, background.getId(i));
        newBackground.setLayerGravity(i, background.getLayerGravity(i));
        newBackground.setLayerWidth(i, background.getLayerWidth(i));
        newBackground.setLayerHeight(i, background.getLayerHeight(i));
        newBackground.setLayerInsetLeft(i, background.getLayerInsetLeft(i));
        newBackground.setLayerInsetRight(i, background.getLayerInsetRight(i));
        newBackground.setLayerInsetTop(i, background.getLayerInsetTop(i));
        newBackground.setLayerInsetBottom(i, background.getLayerInsetBottom(i));
        newBackground.setLayerInsetStart(i, background.getLayerInsetStart(i));
        newBackground.setLayerInsetEnd(i, background.getLayerInsetEnd(i));
      }
      return newBackground;
    } else if (drawable instanceof BitmapDrawable) {
      final BitmapDrawable bitmapDrawable = (BitmapDrawable) drawable;
      final Bitmap tileBitmap = bitmapDrawable.getBitmap();
      // Only the first bitmap wrapped is kept, so `secondary` must be null or a `Bitmap` before
      // this runs.
      if ((Bitmap) this.secondary == null) {
        this.secondary = tileBitmap;
      }

      // Eight radii, an x and a y for each of the four corners, all 5 px, with no inner rectangle.
      final float[] roundedPoints = {5f, 5f, 5f, 5f, 5f, 5f, 5f, 5f};
      final RoundRectShape rect = new RoundRectShape(roundedPoints, null, null);

      final ShapeDrawable shapeDrawable = new ShapeDrawable(rect);
      // The tile repeats horizontally and clamps vertically, stretching the bitmap's edge rows
      // across any extra height.
      BitmapShader tileShader = new BitmapShader(tileBitmap, Shader.TileMode.REPEAT, Shader.TileMode.CLAMP);
      shapeDrawable.getPaint().setShader(tileShader);
      // The original paint's color filter is carried over so a tint on the bitmap survives the
      // rebuild.
      shapeDrawable.getPaint().setColorFilter(bitmapDrawable.getPaint().getColorFilter());

      // With `round` true the shape is clipped from the left edge, so the drawable level sets the
      // visible width.
      return round ? new ClipDrawable(shapeDrawable, Gravity.LEFT, ClipDrawable.HORIZONTAL) : shapeDrawable;
    }

    return drawable;
  }

  public void addEntry(final Transmission transmission) {
    // Newest entries go to the head, and pruning runs under the same lock, so no reader sees the
    // deque over its limit.
    synchronized (this.primary) {
      ((ArrayDeque) this.secondary).addFirst(transmission);
      pruneOldEntries();
    }
  }

  /**
   * Returns the spannable that `filter` built, or null when `filter` never added a span.
   */
  @Override
  public Object getValue() {
    return (EmojiSpannable) this.primary;
  }

  /**
   * Each `notify*` method first forwards the event to the parent fragment's manager with the flag
   * set to true, so the chain climbs to the top-level manager. Each then visits its own registered
   * payloads.
   */
  public void notifyCreated(final Fragment2 origin, boolean fromNotification) {
    final SavedStateHolder _handler = (SavedStateHolder) this.primary;
    final Fragment2 fragment = _handler.parentFragment;
    if (fragment != null) {
      TaggedHolder2 dispatcher = fragment.getParentManager().lifecycleDispatcher;
      dispatcher.notifyCreated(origin, true);
    }

    // The copy-on-write list is iterated over a snapshot, so listeners registered during dispatch
    // are not visited this round.
    for (final ModePayload modePayload : (CopyOnWriteArrayList<ModePayload>) this.secondary) {
      if (!fromNotification) {
        final DelegateHolder delegateHolder = modePayload.payload;
      }
    }
  }

  /**
   * Forwards upward with the flag set, the same as `notifyCreated`.
   */
  public void notifyStarted(final Fragment2 origin, boolean fromNotification) {
    final SavedStateHolder _handler = (SavedStateHolder) this.primary;
    final ActivityBase activity = _handler.host;
    final Fragment2 fragment = _handler.parentFragment;
    if (fragment != null) {
      TaggedHolder2 dispatcher = fragment.getParentManager().lifecycleDispatcher;
      dispatcher.notifyStarted(origin, true);
    }

    for (final ModePayload modePayload : (CopyOnWriteArrayList<ModePayload>) this.secondary) {
      if (!fromNotification) {
        final DelegateHolder delegateHolder = modePayload.payload;
      }
    }
  }

  /**
   * Forwards upward with the flag set before visiting local payloads.
   */
  public void notifyResumed(final Fragment2 origin, boolean fromNotification) {
    final SavedStateHolder _handler = (SavedStateHolder) this.primary;
    final Fragment2 fragment = _handler.parentFragment;
    if (fragment != null) {
      TaggedHolder2 dispatcher = fragment.getParentManager().lifecycleDispatcher;
      dispatcher.notifyResumed(origin, true);
    }

    for (final ModePayload modePayload : (CopyOnWriteArrayList<ModePayload>) this.secondary) {
      if (!fromNotification) {
        final DelegateHolder delegateHolder = modePayload.payload;
      }
    }
  }

  /**
   * Forwards upward with the flag set before visiting local payloads.
   */
  public void notifyPaused(final Fragment2 origin, boolean fromNotification) {
    final SavedStateHolder _handler = (SavedStateHolder) this.primary;
    final Fragment2 fragment = _handler.parentFragment;
    if (fragment != null) {
      TaggedHolder2 dispatcher = fragment.getParentManager().lifecycleDispatcher;
      dispatcher.notifyPaused(origin, true);
    }

    for (final ModePayload modePayload : (CopyOnWriteArrayList<ModePayload>) this.secondary) {
      if (!fromNotification) {
        final DelegateHolder delegateHolder = modePayload.payload;
      }
    }
  }

  /**
   * Forwards upward with the flag set before visiting local payloads.
   */
  public void notifyStopped(final Fragment2 origin, boolean fromNotification) {
    final SavedStateHolder _handler = (SavedStateHolder) this.primary;
    final Fragment2 fragment = _handler.parentFragment;
    if (fragment != null) {
      TaggedHolder2 dispatcher = fragment.getParentManager().lifecycleDispatcher;
      dispatcher.notifyStopped(origin, true);
    }

    for (final ModePayload modePayload : (CopyOnWriteArrayList<ModePayload>) this.secondary) {
      if (!fromNotification) {
        final DelegateHolder delegateHolder = modePayload.payload;
      }
    }
  }

  /**
   * Forwards upward with the flag set before visiting local payloads.
   */
  public void notifySaveState(final Fragment2 origin, boolean fromNotification) {
    final SavedStateHolder _handler = (SavedStateHolder) this.primary;
    final Fragment2 fragment = _handler.parentFragment;
    if (fragment != null) {
      TaggedHolder2 dispatcher = fragment.getParentManager().lifecycleDispatcher;
      dispatcher.notifySaveState(origin, true);
    }

    for (final ModePayload modePayload : (CopyOnWriteArrayList<ModePayload>) this.secondary) {
      if (!fromNotification) {
        final DelegateHolder delegateHolder = modePayload.payload;
      }
    }
  }

  /**
   * Forwards upward with the flag set before visiting local payloads.
   */
  public void notifyDestroyed(final Fragment2 origin, boolean fromNotification) {
    final SavedStateHolder _handler = (SavedStateHolder) this.primary;
    final ActivityBase activity = _handler.host;
    final Fragment2 fragment = _handler.parentFragment;
    if (fragment != null) {
      TaggedHolder2 dispatcher = fragment.getParentManager().lifecycleDispatcher;
      dispatcher.notifyDestroyed(origin, true);
    }

    for (final ModePayload modePayload : (CopyOnWriteArrayList<ModePayload>) this.secondary) {
      if (!fromNotification) {
        final DelegateHolder delegateHolder = modePayload.payload;
      }
    }
  }

  /**
   * Forwards upward with the flag set before visiting local payloads.
   */
  public void notifyDetached(final Fragment2 origin, boolean fromNotification) {
    final SavedStateHolder _handler = (SavedStateHolder) this.primary;
    final Fragment2 fragment = _handler.parentFragment;
    if (fragment != null) {
      TaggedHolder2 dispatcher = fragment.getParentManager().lifecycleDispatcher;
      dispatcher.notifyDetached(origin, true);
    }

    for (final ModePayload modePayload : (CopyOnWriteArrayList<ModePayload>) this.secondary) {
      if (!fromNotification) {
        final DelegateHolder delegateHolder = modePayload.payload;
      }
    }
  }

  /**
   * Forwards upward with the flag set before visiting local payloads.
   */
  public void notifyViewDestroyed(final Fragment2 origin, boolean fromNotification) {
    final SavedStateHolder _handler = (SavedStateHolder) this.primary;
    final Fragment2 fragment = _handler.parentFragment;
    if (fragment != null) {
      TaggedHolder2 dispatcher = fragment.getParentManager().lifecycleDispatcher;
      dispatcher.notifyViewDestroyed(origin, true);
    }

    for (final ModePayload modePayload : (CopyOnWriteArrayList<ModePayload>) this.secondary) {
      if (!fromNotification) {
        final DelegateHolder delegateHolder = modePayload.payload;
      }
    }
  }

  /**
   * Always returns true. It attaches a span over the given range unless bit value 4 of
   * `cachedIndex` is set, in which case nothing is added.
   */
  @Override
  public boolean filter(CharSequence source, int end, int start, CodepointTable codepoints) {
    if ((codepoints.cachedIndex & 4) > 0) {
      return true;
    }

    // The spannable is created once per holder. A source that is already `Spannable` is wrapped
    // directly, and any other source is first copied into a `SpannableString`.
    if ((EmojiSpannable) this.primary == null) {
      this.primary = new EmojiSpannable((source instanceof Spannable) ? (Spannable) source : new SpannableString(source));
    }

    // The span runs from `end` to `start` as passed. Flag 33 is `SPAN_EXCLUSIVE_EXCLUSIVE`, so
    // text typed at either edge is not taken into the span.
    EmojiSpan span = new EmojiSpan(codepoints);
    ((EmojiSpannable) this.primary).setSpan(span, end, start, 33);
    return true;
  }

  /**
   * Passes the saved-state bundle up the parent chain unchanged, with the flag set.
   */
  public void notifyActivityCreated(final Fragment2 origin, final Bundle savedInstanceState, boolean fromNotification) {
    final SavedStateHolder _handler = (SavedStateHolder) this.primary;
    final Fragment2 fragment = _handler.parentFragment;
    if (fragment != null) {
      TaggedHolder2 dispatcher = fragment.getParentManager().lifecycleDispatcher;
      dispatcher.notifyActivityCreated(origin, savedInstanceState, true);
    }

    for (final ModePayload modePayload : (CopyOnWriteArrayList<ModePayload>) this.secondary) {
      if (!fromNotification) {
        final DelegateHolder delegateHolder = modePayload.payload;
      }
    }
  }

  /**
   * Forwards upward with the flag set before visiting local payloads.
   */
  public void notifyConfigChanged(final Fragment2 origin, boolean fromNotification) {
    final SavedStateHolder _handler = (SavedStateHolder) this.primary;
    final Fragment2 fragment = _handler.parentFragment;
    if (fragment != null) {
      TaggedHolder2 dispatcher = fragment.getParentManager().lifecycleDispatcher;
      dispatcher.notifyConfigChanged(origin, true);
    }

    for (final ModePayload modePayload : (CopyOnWriteArrayList<ModePayload>) this.secondary) {
      if (!fromNotification) {
        final DelegateHolder delegateHolder = modePayload.payload;
      }
    }
  }

  /**
   * Forwards upward with the flag set before visiting local payloads.
   */
  public void notifyLowMemory(final Fragment2 origin, boolean fromNotification) {
    final SavedStateHolder _handler = (SavedStateHolder) this.primary;
    final Fragment2 fragment = _handler.parentFragment;
    if (fragment != null) {
      TaggedHolder2 dispatcher = fragment.getParentManager().lifecycleDispatcher;
      dispatcher.notifyLowMemory(origin, true);
    }

    for (final ModePayload modePayload : (CopyOnWriteArrayList<ModePayload>) this.secondary) {
      if (!fromNotification) {
        final DelegateHolder delegateHolder = modePayload.payload;
      }
    }
  }

  /**
   * The only `notify*` method with per-payload work, and only for events that did not arrive from
   * a child manager.
   */
  public void notifyViewCreated(final Fragment2 origin, final View view, boolean fromNotification) {
    final SavedStateHolder _handler = (SavedStateHolder) this.primary;
    final Fragment2 fragment = _handler.parentFragment;
    if (fragment != null) {
      TaggedHolder2 dispatcher = fragment.getParentManager().lifecycleDispatcher;
      dispatcher.notifyViewCreated(origin, view, true);
    }

    for (final ModePayload modePayload : (CopyOnWriteArrayList<ModePayload>) this.secondary) {
      if (!fromNotification) {
        final DelegateHolder delegateHolder = modePayload.payload;

        // Only fragments with the `map_fragment` id get a pane title; any other id leaves the view
        // untouched.
        switch (origin.fragmentId) {
          case R.id.map_fragment: {
            // Announce the screen's title for accessibility.
            String tag = origin.tag;
            Integer titleRes;
            // A null tag or an unlisted tag leaves `titleRes` null, and no title is set.
            if (tag != null) {
              switch (tag) {
                case "satellites":
                  titleRes = 2131822080;
                  break;
                case "community":
                  titleRes = 2131822069;
                  break;
                case "repeaters":
                  titleRes = 2131822074;
                  break;
                case "memories":
                  titleRes = 2131822073;
                  break;
                case "community_map":
                  titleRes = 2131822070;
                  break;
                case "sat_tracker":
                  titleRes = 2131822079;
                  break;
                case "call_log":
                  titleRes = 2131822072;
                  break;
                case "rf_diag":
                  titleRes = 2131820825;
                  break;
                case "settings":
                  titleRes = 2131822082;
                  break;
                case "sat_passes":
                  titleRes = 2131822078;
                  break;
                case "propagation":
                  titleRes = 2131822076;
                  break;
                case "sat_map":
                  titleRes = 2131822077;
                  break;
                default:
                  titleRes = null;
                  break;
              }
            } else {
              titleRes = null;
            }
            if (titleRes != null) {
              // The string is resolved through the context of the payload's `LayoutState`
              // delegate, so the payload must carry that delegate type.
              ViewHelper.setPaneTitle(view, ((LayoutState) delegateHolder.delegate).context.getString(titleRes));
            }
            break;
          }
        }
      }
    }
  }

  /**
   * Forwards upward with the flag set before visiting local payloads.
   */
  public void notifyViewRestored(final Fragment2 origin, boolean fromNotification) {
    final SavedStateHolder _handler = (SavedStateHolder) this.primary;
    final Fragment2 fragment = _handler.parentFragment;
    if (fragment != null) {
      TaggedHolder2 dispatcher = fragment.getParentManager().lifecycleDispatcher;
      dispatcher.notifyViewRestored(origin, true);
    }

    for (final ModePayload modePayload : (CopyOnWriteArrayList<ModePayload>) this.secondary) {
      if (!fromNotification) {
        final DelegateHolder delegateHolder = modePayload.payload;
      }
    }
  }

  public void scheduleFgsReadyTimeout() {
    final RadioActivity activity = (RadioActivity) this.primary;
    // A finishing or destroyed activity gets no foreground request and no timeout.
    if (activity.isFinishing() || activity.isDestroyed()) {
      return;
    }
    // The service is requested first. If it reports ready at once, the check below skips the
    // timeout.
    this.getForegroundController().requestForeground();
    // The timeout action is built before the readiness check but only posted if the service is not
    // yet ready.
    final ActionTask2 onTimeout = new ActionTask2(this, (byte) 4);

    // Post a timeout unless the foreground service is already ready.
    if (!this.getForegroundController().foregroundReady) {
      ((Handler) this.secondary).postDelayed(new BackgroundTask4(this, onTimeout, "bt_ptt_fgs_ready_timeout", (byte) 0), 1000L);
    }
  }

  /**
   * `getAndSet` makes only the first call start the thread; every later call returns at once.
   */
  public void startGarbageCollector() {
    if (((AtomicBoolean) this.primary).getAndSet(true)) {
      return;
    }
    Thread gcThread = new Thread(new DispatchRunnable(this, (byte) 9));
    gcThread.setName("GarbageCollector");
    // Minimum priority keeps this worker behind other threads of the process.
    gcThread.setPriority(Thread.MIN_PRIORITY);
    gcThread.start();
  }

  public List snapshot() {
    synchronized (this.primary) {
      // Pruning before the copy, under the history lock, keeps expired or surplus entries out of
      // every snapshot.
      this.pruneOldEntries();
      return ListUtils.toList((ArrayDeque) this.secondary);
    }
  }

  /**
   * Looks the controller up through the application on each call instead of caching it.
   */
  public BluetoothPttController getForegroundController() {
    return AppLocator.getApp((RadioActivity) this.primary).getBtPtt();
  }

  /**
   * Returns the last element in iteration order, which for the `LinkedHashSet` in `secondary` is
   * the most recently inserted one, or null when it is empty.
   */
  public Object last() {

    Iterable<Object> container = (LinkedHashSet<Object>) this.secondary;

    if (container instanceof List) {
      List<Object> list = (List<Object>) container;
      return list.isEmpty() ? null : list.get(list.size() - 1);
    } else {
      // A non-list iterable has no index access, so the whole iterator is walked to reach its
      // final element.
      Iterator<Object> iterator = container.iterator();
      if (!iterator.hasNext()) {
        return null;
      }
      Object next = iterator.next();
      while (iterator.hasNext()) {
        next = iterator.next();
      }
      return next;
    }
  }

  public KeyListener wrapKeyListener(KeyListener keyListener) {
    // Number listeners and listeners that are already wrapped are returned unchanged, so wrapping
    // twice never nests wrappers.
    if ((keyListener instanceof NumberKeyListener)
        || (keyListener instanceof KeyListenerWrapper)) {
      return keyListener;
    } else if (keyListener == null) {
      return null;
    } else if (keyListener instanceof NumberKeyListener) {
      return keyListener;
    } else {
      // Any other non-null listener gets a new wrapper on every call.
      return new KeyListenerWrapper(keyListener);
    }
  }

  /**
   * Empties the first sparse array of a kind-22 holder; the one in `secondary` is left as is.
   */
  public void clear2() {
    ((SparseIntArray) this.primary).clear();
  }

  /**
   * Overwrites any earlier sample for `key`, restarting its 30-minute decay in `getScale` from the
   * time read off the `primary` clock.
   */
  public synchronized void put2(Object key, float scale) {
    long now = ((Number) ((Task) this.primary).call()).longValue();
    ((HashMap<Object, Object>) this.secondary).put(key, new TimedSample(scale, now));
  }
}
