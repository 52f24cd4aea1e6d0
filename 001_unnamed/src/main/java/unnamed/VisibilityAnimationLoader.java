/*
 * Chooses and loads, once per instance, the animation for a fragment that is changing visibility.
 * The isEnter flag picks one pair of ids from the fragment's spec (enter and exit, or the pop
 * pair). Whether the target ends visible then picks the member of that pair. When the chosen id is
 * 0 and the spec has a transit code, a default id is used instead. The id is loaded as a view
 * Animation or an Animator, wrapped in TaggedHolder2 and cached, with a null result cached too.
 */
package unnamed;

import com.tordavio.radio.R;
import android.animation.Animator;
import android.animation.AnimatorInflater;
import android.content.Context;
import android.content.res.Resources;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

/**
 * Loads the enter or exit animation for a {@link FragmentVisibility} target and caches the result.
 *
 * <p>The {@code isEnter} flag selects which pair of animation fields (enter/exit or pop enter/pop exit)
 * is read from the fragment. When the fragment sets no animation, one is derived from its transit code.</p>
 */
public final class VisibilityAnimationLoader extends FragmentEffectInfo
{
    public final boolean isEnter;

    /**
     * Set whenever a result, null included, is stored; later calls then return cachedAnimation
     * without reading the fragment again.
     */
    public boolean animationCached;

    public TaggedHolder2 cachedAnimation;

    public VisibilityAnimationLoader(FragmentVisibility transition, boolean isEnter)
    {
        super(transition);
        this.isEnter = isEnter;
    }

    public final TaggedHolder2 getTransitionAnimation(Context context)
    {
        if (this.animationCached)
        {
            return this.cachedAnimation;
        }

        FragmentVisibility target = (FragmentVisibility) this.target;
        Fragment2 fragment = target.fragment;
        // For example, isEnter false with a target that ends not visible selects popExitAnim.
        boolean isOpen = target.finalState == ViewVisibility.VISIBLE;

        TransitionAnimSpec animations = fragment.animations;
        // A fragment without an animation spec gives transit 0 and an id of 0, so nothing is
        // derived and null is cached at the end.
        int transit = animations != null ? animations.transit : 0;

        int animResId;
        if (isEnter)
        {
            animResId = isOpen
                    ? (animations != null ? animations.enterAnim : 0)
                    : (animations != null ? animations.exitAnim : 0);
        }
        else
        {
            animResId = isOpen
                    ? (animations != null ? animations.popEnterAnim : 0)
                    : (animations != null ? animations.popExitAnim : 0);
        }

        // Clears the fragment's ids after they have been read, so they are used only once; the
        // reads above must come first.
        fragment.setAnimations(0, 0, 0, 0);
        View view = fragment.view;
        if (view != null)
        {
            Object tag = view.getTag(R.id.native_app_radios_visibility_transition_tag);
            if (tag != null)
            {
                fragment.view.setTag(R.id.native_app_radios_visibility_transition_tag, null);
            }
        }

        ViewGroup fragmentViewGroup = fragment.view instanceof ViewGroup ? (ViewGroup) fragment.view : null;
        // A view group that has its own LayoutTransition gets no animation here: null is cached
        // and returned right away.
        if (fragmentViewGroup != null && fragmentViewGroup.getLayoutTransition() != null)
        {
            this.cachedAnimation = null;
            this.animationCached = true;
            return null;
        }

        // Defaults are chosen only when no explicit id was set; some transit codes resolve
        // platform theme attributes rather than fixed ids.
        if (animResId == 0 && transit != 0)
        {
            // Derive a default animation resource from the transit code
            switch (transit)
            {
                case (0x1001):
                {
                    animResId = isOpen ? 2130837513 : 2130837514;
                    break;
                }
                case (0x2002):
                {
                    animResId = isOpen ? 2130837509 : 2130837510;
                    break;
                }
                case (0x2005):
                {
                    animResId = isOpen
                            ? AppLocator.resolveAnimationAttr(context, android.R.attr.activityCloseEnterAnimation)
                            : AppLocator.resolveAnimationAttr(context, android.R.attr.activityCloseExitAnimation);
                    break;
                }
                case (0x1003):
                {
                    animResId = isOpen ? 2130837511 : 2130837512;
                    break;
                }
                case (0x1004):
                {
                    animResId = isOpen
                            ? AppLocator.resolveAnimationAttr(context, android.R.attr.activityOpenEnterAnimation)
                            : AppLocator.resolveAnimationAttr(context, android.R.attr.activityOpenExitAnimation);
                    break;
                }
                default:
                {
                    animResId = -1;
                    break;
                }
            }
        }

        if (animResId != 0)
        {
            // The resource type decides the order: "anim" resources are tried as a view Animation
            // first, and every other type goes straight to Animator inflation.
            boolean isAnimRes = "anim".equals(context.getResources().getResourceTypeName(animResId));
            if (isAnimRes)
            {
                try
                {
                    Animation animation = AnimationUtils.loadAnimation(context, animResId);
                    if (animation != null)
                    {
                        cachedAnimation = new TaggedHolder2(animation);
                        animationCached = true;
                        return cachedAnimation;
                    }

                    // A null Animation for an anim resource caches null without trying an
                    // Animator.
                    cachedAnimation = null;
                    animationCached  = true;
                    return null;
                }
                catch (Resources.NotFoundException ex)
                {
                    // A missing resource is rethrown. Any other runtime failure falls through to
                    // the Animator attempt below.
                    throw ex;
                }
                catch (RuntimeException ignored)
                {
                }
            }

            try
            {
                Animator animator = AnimatorInflater.loadAnimator(context, animResId);
                if (animator != null)
                {
                    cachedAnimation = new TaggedHolder2(animator);
                    animationCached = true;
                    return cachedAnimation;
                }
            }
            catch (RuntimeException ex)
            {
                // For an anim resource both loaders have now failed, so the error is rethrown.
                // Otherwise the id is retried as a view Animation. An exception leaving the method
                // caches nothing, and a later call works from ids that are already cleared.
                if (isAnimRes)
                {
                    throw ex;
                }

                Animation animation = AnimationUtils.loadAnimation(context, animResId);
                if (animation != null)
                {
                    cachedAnimation = new TaggedHolder2(animation);
                    animationCached = true;
                    return cachedAnimation;
                }
            }
        }

        // Reached when the id is 0 or a loader returned null; null is cached so the lookup is not
        // repeated.
        cachedAnimation = null;
        animationCached = true;
        return null;
    }
}
