package unnamed;

import android.animation.AnimatorSet;
import android.animation.TimeInterpolator;
import android.animation.ValueAnimator;
import android.view.View;
import android.widget.EditText;

import com.tordavio.radio.R;
import com.google.android.material.animation.AnimationUtils;

/** <p>Toggles the {@link com.google.android.material.textfield.TextInputLayout TextInputLayout}'s
 * end-icon based on whatever the focusable widget is currently doing.</p>
 * 
 * The icon is shown while the EditText or the icon itself has focus and the field either has text
 * or the delegate state has something pending. When that flips, the icon animates in or out so
 * state moves feel responsive without abruptly snapping.  */
public final class EndIconDropdownHelper extends AlphaView
{
    //
    //  Listeners handed to the host.
    //

    /* Click listener for the end icon. */
    public final ViewActionListener clickListener = new ViewActionListener(this, (byte) 2);

    public final FocusChangeHandler focusListener = new FocusChangeHandler(this, (byte) 0);

    //
    //  Animation timings - resolved from the host theme, with fallbacks.
    //

    public final int animationDurationShort;
    public final int animationDurationLong;
    public final TimeInterpolator interpolatorIn;
    public final TimeInterpolator interpolatorOut;

    //
    //  Animators - built in initAnimators.
    //

    /* In play when the end-icon needs to appear. */
    public AnimatorSet showAnimatorSet;

    /* In play when the end-icon needs to hide. */
    public ValueAnimator hideAnimator;

    /** Bound EditText - set from {@link #setEditText(EditText)} */
    public EditText editText;


    public EndIconDropdownHelper(ToggleConfig config)
    {
        super(config);

        animationDurationShort = RadioHelpers.getIntThemeAttr(
                config.getContext(),
                R.attr.motionDurationShort3,
                100);
        // Reads the same theme attribute as the short duration; without it, this falls back to 150
        // and the short one to 100.
        animationDurationLong = RadioHelpers.getIntThemeAttr(
                config.getContext(),
                R.attr.motionDurationShort3,
                150);
        interpolatorIn = com.google.android.material.motion.MotionUtils.resolveThemeInterpolator(
                config.getContext(),
                R.attr.motionEasingLinearInterpolator,
                AnimationUtils.LINEAR_INTERPOLATOR);
        interpolatorOut = com.google.android.material.motion.MotionUtils.resolveThemeInterpolator(
                config.getContext(),
                R.attr.motionEasingEmphasizedInterpolator,
                AnimationUtils.FAST_OUT_SLOW_IN_INTERPOLATOR);
    }


    /** Re-evaluates the end-icon visibility unless the delegate state has something pending. */
    @Override
    public final void afterEditTextChanged()
    {
        // refresh and onStateChanged split the work: this path runs only while nothing is pending,
        // onStateChanged only while something is.
        if (delegateState.pending != null) return;

        this.animateEndIcon(shouldShowEndIcon());
    }


    @Override
    public final int getContentDescriptionRes()
    {
        return R.string.parley_edit_text_dropdown_menu;
    }


    @Override
    public final int getIconRes()
    {
        return R.drawable.round_arrow_drop_down_24;
    }


    @Override
    public final View.OnFocusChangeListener getFocusChangeListener()
    {
        return focusListener;
    }


    @Override
    public final View.OnClickListener getClickListener()
    {
        return clickListener;
    }


    @Override
    public final View.OnFocusChangeListener getEditTextFocusListener()
    {
        /* Same listener as getFocusChangeListener. */
        return focusListener;
    }


    /** EditText controlled by this helper. The end-icon visibility is recomputed on change. */
    @Override
    public final void setEditText(EditText editText)
    {
        this.editText = editText;
        // Sets visibility directly, without animating, so binding a new EditText never plays a
        // show or hide.
        inputLayout.setEndIconVisible(shouldShowEndIcon());
    }


    /** Applies the requested visibility, but only while the delegate state has something pending. */
    @Override
    public final void onStateChanged(boolean isOpen)
    {
        // Without a pending delegate state, state changes leave the icon alone; refresh drives it
        // instead.
        if (delegateState.pending == null) return;

        this.animateEndIcon(isOpen);
    }


    /** Build the show / hide animators. Scale gives a "pop", alpha gives a "fade". */
    @Override
    public final void initAnimators()
    {
        // Show plays scale 0.8 to 1 over the long duration and alpha 0 to 1 over the short one
        // together; the set ends when the longer one ends.
        final ValueAnimator scaleAnimator = ValueAnimator.ofFloat(0.8F, 1.0F);
        scaleAnimator.setInterpolator(interpolatorOut);
        scaleAnimator.setDuration(animationDurationLong);
        scaleAnimator.addUpdateListener(new AnimationUpdater(this, (byte) 1));

        final ValueAnimator alphaAnimator = ValueAnimator.ofFloat(0.0F, 1.0F);
        alphaAnimator.setInterpolator(interpolatorIn);
        alphaAnimator.setDuration(animationDurationShort);
        alphaAnimator.addUpdateListener(new AnimationUpdater(this, (byte) 0));

        this.showAnimatorSet = new AnimatorSet();
        this.showAnimatorSet.playTogether(scaleAnimator, alphaAnimator);
        this.showAnimatorSet.addListener(new AnimatorVisibilityListener(this, (byte) 0));

        // Hide animates 1 to 0 over the short duration through the same updater kind as the show
        // alpha animator.
        final ValueAnimator hideScaleAnimator = ValueAnimator.ofFloat(1.0F, 0.0F);
        hideScaleAnimator.setInterpolator(interpolatorIn);
        hideScaleAnimator.setDuration(animationDurationShort);
        hideScaleAnimator.addUpdateListener(new AnimationUpdater(this, (byte) 0));
        this.hideAnimator = hideScaleAnimator;
        this.hideAnimator.addListener(new AnimatorVisibilityListener(this, (byte) 1));
    }


    /** Posts a deferred update to the bound EditText, if any. */
    @Override
    public final void postUpdate()
    {
        // With no EditText bound, nothing is posted.
        if (editText != null)
            editText.post(new TaggedRunnable(this, (byte) 11));
    }


    /** Animates the end-icon in or out. When the delegate state already matches the requested
     * visibility, the animation is jumped to its end. */
    public final void animateEndIcon(boolean shouldShow)
    {
        // initAnimators must have run before this, since both animators are used below without a
        // null check. When the state already matches, the animation is started and ended at once,
        // jumping to its final values.
        final boolean delayExpandCollapse = delegateState.isOpen() == shouldShow;

        /* Show. */
        if (shouldShow && !showAnimatorSet.isRunning())
        {
            // The opposite animator is cancelled first so the two never drive the icon at the same
            // time.
            hideAnimator.cancel();
            showAnimatorSet.start();

            if (delayExpandCollapse) this.showAnimatorSet.end();

            return;
        }

        /* Hide: symmetric to the branch above. */
        if (!shouldShow)
        {
            showAnimatorSet.cancel();
            hideAnimator.start();

            if (delayExpandCollapse) this.hideAnimator.end();
        }
    }


    /** Decide whether the end-icon should currently be visible. */
    public final boolean shouldShowEndIcon()
    {
        if (this.editText == null) return false;

        // Example: the EditText has focus but is empty and nothing is pending, so the icon stays
        // hidden.
        final boolean hasFocusTarget = editText.hasFocus() || dropdownView.hasFocus();

        /* The focus target must be backed by a non-empty editText or a pending delegate state. */
        return hasFocusTarget && (
                    editText.getText().length() > 0 || delegateState.pending != null);
    }


}
