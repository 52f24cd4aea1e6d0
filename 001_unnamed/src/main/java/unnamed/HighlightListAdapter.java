/*
 * Binds Transmission items from a diffing list adapter to row view holders, and highlights the one
 * row whose position equals the stored selected position. setSelectedPosition records a new
 * position and asks for the old and new rows to be rebound. A full bind then either paints a fixed
 * highlight or starts a repeating colour-blend animator, while rows that are not highlighted get
 * the surface background and their saved text colours back. Change notifications whose payloads
 * are all PAYLOAD_SENTINEL refresh only the timing text. Each row also gets a location-source
 * badge, click and long-click listeners, and, when a label resource is given, accessibility action
 * labels.
 */
package unnamed;

import androidx.core.view.accessibility.AccessibilityNodeInfoCompat;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.SystemClock;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.TextView;

import java.util.Iterator;
import java.util.List;
import java.util.Objects;

import kotlin.Triple;

public final class HighlightListAdapter extends AsyncListAdapter {
    /**
     * Payload marker: a change notification whose payloads are all this object refreshes only the
     * timing text of the row.
     */
    public static final Object PAYLOAD_SENTINEL = new Object();
    /**
     * One diff callback shared by every instance and passed to the superclass.
     */
    public static final EntryDiffCallback DIFF_CALLBACK = new EntryDiffCallback((byte) 1);
    public final Context context;
    public final TaskDispatcher4 onItemClick;
    public final TaskDispatcher4 onItemLongClick;
    /**
     * Adapter position of the highlighted row, where -1 means none; a value outside 0..itemCount-1
     * matches no row, so nothing is highlighted.
     */
    public int prevLabelMargin;
    /**
     * When non-null, this string resource labels the click action on each row, and also the
     * long-click action when a long-click callback exists.
     */
    public final Integer labelResId;
    /**
     * Picks which of the two row layouts and holder classes onCreateViewHolder builds.
     */
    public final boolean compactLayout;
    /**
     * True gives the highlighted row fixed colours, false makes it pulse; it is read at each full
     * bind, so a change only affects rows bound afterwards.
     */
    public boolean staticHighlight;

    public HighlightListAdapter(Context context, TaskDispatcher4 onItemClick, TaskDispatcher4 onItemLongClick, boolean compactLayout, Integer labelResId) {
        super(DIFF_CALLBACK);
        this.context = context;
        this.onItemClick = onItemClick;
        this.onItemLongClick = onItemLongClick;
        this.compactLayout = compactLayout;
        this.labelResId = labelResId;
        // Starts with no row highlighted.
        this.prevLabelMargin = -1;
    }

    @Override
    public final void onBindViewHolder(BaseViewHolder holder, int position) {
        HighlightViewHolder viewHolder = (HighlightViewHolder) holder;
        bindItem(viewHolder, position);
    }

    /**
     * An empty payload list, or any payload other than PAYLOAD_SENTINEL, leads to a full bindItem.
     * A list holding only the sentinel, for example [SENTINEL, SENTINEL], leads to bindTiming
     * alone.
     */
    @Override
    public final void onBindViewHolder(BaseViewHolder holder, int position, List payloads) {
        HighlightViewHolder viewHolder = (HighlightViewHolder) holder;
        // Throws NullPointerException if payloads is null.
        payloads.getClass();
        if (!payloads.isEmpty()) {
            if (!payloads.isEmpty()) {
                Iterator iterator = payloads.iterator();
                while (iterator.hasNext()) {
                    Object value = iterator.next();
                    // The first payload that is not the sentinel forces a full rebind and ends the
                    // loop.
                    if (value != PAYLOAD_SENTINEL) {
                        bindItem(viewHolder, position);
                        return;
                    }
                }
            }
            Object item = getItem(position);
            item.getClass();
            // Timing-only refresh: the holder is not fully rebound, and any pulse animator already
            // running on it keeps going.
            viewHolder.bindTiming((Transmission) item, position == this.prevLabelMargin, this.context);
            return;
        }
        bindItem(viewHolder, position);
    }

    @Override
    public final BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(this.context);
        // The bind and recycle methods cast every holder to HighlightViewHolder, so both holder
        // classes returned here have to be of that type.
        if (this.compactLayout) {
            View inflated = Objects.requireNonNull(inflater.inflate(2131492935, parent, false));
            return new SatellitePassViewHolder(inflated);
        } else {
            View inflated = Objects.requireNonNull(inflater.inflate(2131492934, parent, false));
            return new SatelliteViewHolder(inflated);
        }
    }

    /**
     * Stops a pulse when a row is recycled, so its update listener no longer paints a view that
     * may be rebound to another item.
     */
    @Override
    public final void onViewRecycled(BaseViewHolder holder) {
        HighlightViewHolder viewHolder = (HighlightViewHolder) holder;
        viewHolder.getClass();
        ValueAnimator animator = viewHolder.animator;
        if (animator != null) {
            animator.cancel();
        }
        viewHolder.animator = null;
    }

    /**
     * Full bind: applies or clears the highlight, sets the location-source badge, passes the text
     * binding to the holder, then attaches listeners and accessibility actions. A row is
     * highlighted only when position equals prevLabelMargin.
     */
    public final void bindItem(HighlightViewHolder viewHolder, int position) {
        View view = viewHolder.itemView;
        Object item = getItem(position);
        Transmission transmission = (Transmission) item;
        boolean isSelected = (position == this.prevLabelMargin);
        boolean isStaticHighlight = this.staticHighlight;
        // Cancels any animator left from an earlier bind first; otherwise a reused row could keep
        // pulsing after its item lost the highlight.
        ValueAnimator animator = viewHolder.animator;
        if (animator != null) {
            animator.cancel();
        }
        viewHolder.animator = null;
        Context context = view.getContext();
        context.getClass();
        // Surface colour is the normal row background, and it is also one of the colours the pulse
        // blends between.
        int backgroundColor = AppConfig.resolveColor(context, com.tordavio.radio.R.attr.surfaceColor);
        if (!isSelected) {
            view.setBackgroundColor(backgroundColor);
            // When tintState is nonzero, every text view gets back the colour stored at the same
            // index in originalColors, and tintState is reset to 0 so later binds of an unselected
            // row skip this loop.
            if (viewHolder.tintState != 0) {
                viewHolder.tintState = 0;
                int i = 0;
                for (Object next : viewHolder.textViews) {
                    int nextIndex = i + 1;
                    // i only becomes negative after wrapping past Integer.MAX_VALUE, and that case
                    // throws.
                    if (i < 0) {
                        CollectionUtils2.throwIndexOverflow();
                        throw null;
                    }
                    ((TextView) next).setTextColor((ColorStateList) viewHolder.originalColors.get(i));
                    i = nextIndex;
                }
            }
        } else {
            // Highlight colours: the container colour for the row plus two fixed colour resources
            // handed to the holder.
            int selectedColor = AppConfig.resolveColor(context, com.tordavio.radio.R.attr.colorPrimaryContainer);
            int statsColor = context.getColor(2131100110);
            int statsDimColor = context.getColor(2131100109);
            if (isStaticHighlight) {
                viewHolder.applyStatic(selectedColor, statsColor, statsDimColor);
            } else {
                // The value runs 1 to 0 to 1 over 1200 ms and repeats without end (-1 means
                // infinite); ColorBlendListener gets each frame along with the surface and
                // highlight colours.
                ValueAnimator animator1 = ValueAnimator.ofFloat(1.0f, 0.0f, 1.0f);
                animator1.setDuration(1200L);
                animator1.setRepeatCount(-1);
                animator1.setInterpolator(new AccelerateDecelerateInterpolator());
                animator1.addUpdateListener(new ColorBlendListener(viewHolder, backgroundColor, selectedColor, statsColor, statsDimColor));
                animator1.start();
                // Seeking to uptime modulo 1200 puts every pulsing row on the same phase, so rows
                // bound at different moments pulse in step; for example, at uptime 12,300 ms the
                // animation jumps to 300 ms.
                animator1.setCurrentPlayTime(SystemClock.uptimeMillis() % 1200L);
                // Kept on the holder so the next bind or a recycle can cancel it.
                viewHolder.animator = animator1;
            }
        }
        LocationSourceType locationSource = transmission.caller.locationSource;
        locationSource.getClass();
        TextView statusView = viewHolder.statusView;
        Context statusContext = statusView.getContext();
        int ordinal = locationSource.ordinal();
        // Badge text, background colour and text colour per location source; the last two sources show no badge
        if (ordinal == 4 || ordinal == 5) {
            // 8 is View.GONE, so a hidden badge takes no space in the row.
            statusView.setVisibility(8);
        } else {
            Triple style;
            // Each Triple holds the badge text resource, the background colour and the text
            // colour. The first three sources share one text colour, and the fourth takes both
            // colours from theme attributes.
            if (ordinal == 0) {
                style = new Triple(2131821277, statusContext.getColor(2131101068), statusContext.getColor(2131101014));
            } else if (ordinal == 1) {
                style = new Triple(2131821274, statusContext.getColor(2131101066), statusContext.getColor(2131101014));
            } else if (ordinal == 2) {
                style = new Triple(2131821275, statusContext.getColor(2131101067), statusContext.getColor(2131101014));
            } else if (ordinal == 3) {
                style = new Triple(2131821276, AppConfig.resolveColor(statusContext, com.tordavio.radio.R.attr.themeTextPrimary), AppConfig.resolveColor(statusContext, com.tordavio.radio.R.attr.surfaceColor));
            } else {
                // An ordinal past the handled ones goes to Errors.fail(), and the method returns
                // before the text, listeners and accessibility actions are bound.
                Errors.fail();
                return;
            }
            int textResId = ((Number) style.getFirst()).intValue();
            int badgeColor = ((Number) style.getSecond()).intValue();
            int badgeTextColor = ((Number) style.getThird()).intValue();
            statusView.setText(textResId);
            statusView.setTextColor(badgeTextColor);
            Drawable background = statusView.getBackground();
            Drawable drawable;
            // mutate() gives this badge its own drawable state, so recolouring it leaves other
            // rows that share the same background untouched.
            if (background != null) {
                drawable = background.mutate();
            } else {
                drawable = null;
            }
            // A shape background is recoloured and keeps its outline; any other background is
            // replaced by a flat colour.
            if (drawable instanceof GradientDrawable) {
                ((GradientDrawable) drawable).setColor(badgeColor);
            } else {
                statusView.setBackgroundColor(badgeColor);
            }
            statusView.setVisibility(0);
        }
        Context context2 = this.context;
        // Row text is bound by the holder, which gets the selection flag and the adapter's
        // context.
        viewHolder.bind(transmission, isSelected, context2);
        // New listeners are made on every bind and capture the current transmission, so a reused
        // row never reports the item it showed before.
        view.setOnClickListener(new DispatchClickListener(this, transmission, (byte) 3));
        view.setOnLongClickListener(new TransmissionLongClickListener(this, transmission, (byte) 0));
        Integer labelRes = this.labelResId;
        if (labelRes != null) {
            int resId = labelRes.intValue();
            String string = context2.getString(resId);
            string.getClass();
            ViewHelper.addAction(view, AccessibilityNodeInfoCompat.AccessibilityActionCompat.ACTION_CLICK, string, null);
            if (this.onItemLongClick != null) {
                ViewHelper.addAction(view, AccessibilityNodeInfoCompat.AccessibilityActionCompat.ACTION_LONG_CLICK, string, null);
            }
        }
    }

    public final void setSelectedPosition(int position) {
        int oldPosition = this.prevLabelMargin;
        // Repeating the same position does nothing, so a running pulse is not restarted.
        if (oldPosition != position) {
            this.prevLabelMargin = position;
            // The old and new rows are rebound with no payload, which means a full bind for each;
            // positions out of range are stored but not notified, so going from 3 to -1 rebinds
            // only row 3.
            if (oldPosition >= 0 && oldPosition < this.getItemCount()) {
                notifyItemRangeChanged(oldPosition, 1, null);
            }
            if (position >= 0 && position < this.getItemCount()) {
                notifyItemRangeChanged(position, 1, null);
            }
        }
    }
}
