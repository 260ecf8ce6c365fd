/*
 * Maps each screen-change style to an androidx Transition, with getTransition building a new
 * object on every call. OPEN and CLOSE use an alpha change, the bottom styles combine a slide with
 * a fade, and SLIDE_RIGHT_ENTER slides alone. NONE yields null, which callers must handle. All
 * timings come from the shared 300 ms durations and the 100 ms fade delay, and every transition
 * built reuses the three static interpolators.
 */
package app.transition;

import android.view.Gravity;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Interpolator;

import androidx.transition.Fade;
import androidx.transition.Slide;
import androidx.transition.Transition;
import androidx.transition.TransitionSet;

import kotlin.NoWhenBranchMatchedException;
import kotlin.jvm.internal.DefaultConstructorMarker;

import transitions.AlphaTransition;

public enum TransitionType {
    NONE,
    OPEN,
    CLOSE,
    SLIDE_BOTTOM_ENTER,
    SLIDE_BOTTOM_EXIT,
    SLIDE_RIGHT_ENTER;

    private static final long ENTER_DURATION = 300L;
    private static final long EXIT_DURATION = 300L;
    private static final long DELAY_BEFORE_FADE = 100L;

    public static final Companion Companion = new Companion(null);

    /**
     * DecelerateInterpolator follows 1 - (1 - t)^(2·factor), so 2.5 gives a fifth-power ease-out
     * and 1.5 a cubic one; AccelerateInterpolator(1.5) gives t^3.
     */
    private static final Interpolator DECELERATE_QUINT = new DecelerateInterpolator(2.5f);
    private static final Interpolator DECELERATE_CUBIC  = new DecelerateInterpolator(1.5f);
    private static final Interpolator ACCELERATE_CUBIC  = new AccelerateInterpolator(1.5f);

    // Slide in from the edge while fading in after a short delay.
    private Transition buildSlideEnter(int edge, long dur) {
        TransitionSet set = new TransitionSet();
        Transition slide = new Slide(edge);
        slide.setDuration(dur);
        slide.setInterpolator(DECELERATE_QUINT);

        Transition fade = new Fade(Fade.IN);
        // The fade starts 100 ms in and lasts dur - 100, so with dur = 300 it runs from 100 to 300
        // ms and ends together with the slide.
        fade.setStartDelay(DELAY_BEFORE_FADE);
        fade.setDuration(dur - DELAY_BEFORE_FADE);
        fade.setInterpolator(DECELERATE_CUBIC);

        set.addTransition(slide);
        set.addTransition(fade);
        // ORDERING_TOGETHER runs the slide and the fade in parallel rather than one after the
        // other.
        set.setOrdering(TransitionSet.ORDERING_TOGETHER);
        return set;
    }

    // Slide out to the edge while fading out.
    private Transition buildSlideExit(int edge, long dur) {
        TransitionSet set = new TransitionSet();
        Transition slide = new Slide(edge);
        slide.setDuration(dur);
        slide.setInterpolator(ACCELERATE_CUBIC);

        Transition fade = new Fade(Fade.OUT);
        // Unlike the enter case, the exit fade has no delay and spans the whole duration.
        fade.setDuration(dur);
        fade.setInterpolator(DECELERATE_CUBIC);

        set.addTransition(slide);
        set.addTransition(fade);
        set.setOrdering(TransitionSet.ORDERING_TOGETHER);
        return set;
    }

    private Transition buildFade(float from, float to, long dur) {
        // AlphaTransition takes the start and end alpha, so OPEN passes 0 to 1 and CLOSE passes 1
        // to 0.
        Transition transition = new AlphaTransition(from, to);
        transition.setDuration(dur);
        transition.setInterpolator(DECELERATE_CUBIC);
        return transition;
    }

    public Transition getTransition() {
        Transition transition;
        switch (this) {
            case OPEN:
                transition = buildFade(0f, 1f, ENTER_DURATION);
                break;
            case CLOSE:
                transition = buildFade(1f, 0f, EXIT_DURATION);
                break;
            case SLIDE_BOTTOM_ENTER:
                transition = buildSlideEnter(Gravity.BOTTOM, ENTER_DURATION);
                break;
            case SLIDE_RIGHT_ENTER:
                transition = new Slide(Gravity.RIGHT);
                transition.setDuration(ENTER_DURATION);
                transition.setInterpolator(DECELERATE_QUINT);
                break;
            case SLIDE_BOTTOM_EXIT:
                transition = buildSlideExit(Gravity.BOTTOM, EXIT_DURATION);
                break;
            case NONE:
                transition = null;
                break;
            // Every constant has a case, so this branch is reached only if a constant is added
            // without one.
            default:
                throw new NoWhenBranchMatchedException();
        }
        return transition;
    }

    public static final class Companion {
      public Companion(DefaultConstructorMarker marker) {
          this();
      }

      private Companion() {

      }
    }
}
