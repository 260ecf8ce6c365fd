package app.transition;

import android.view.Gravity;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Interpolator;

import androidx.transition.c_2;
import androidx.transition.l_2;
import androidx.transition.m_2;
import androidx.transition.x_2;

import kotlin.NoWhenBranchMatchedException;
import kotlin.jvm.internal.DefaultConstructorMarker;

import transitions.AlphaTransition;

/**
 * Each constant maps to a transition through getTransition(). NONE yields null, so callers must
 * handle a null transition.
 */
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
     * Higher DecelerateInterpolator factors ease out more sharply. 2.5 is used for slides and 1.5
     * for fades.
     */
    private static final Interpolator DECELERATE_QUINT = new DecelerateInterpolator(2.5f);
    private static final Interpolator DECELERATE_CUBIC  = new DecelerateInterpolator(1.5f);
    private static final Interpolator ACCELERATE_CUBIC  = new AccelerateInterpolator(1.5f);

    // Slide in from the edge while fading in after a short delay.
    private m_2 buildSlideEnter(int edge, long dur) {
        x_2 set = new x_2();
        m_2 slide = new l_2(edge);
        slide.f0(dur);
        slide.h0(DECELERATE_QUINT);

        m_2 fade = new c_2(1);
        fade.k0(DELAY_BEFORE_FADE);
        // The fade gets DELAY_BEFORE_FADE and dur minus it: with 300 ms that is 100 and 200. dur
        // must exceed 100 or the second value is zero or negative.
        fade.f0(dur - DELAY_BEFORE_FADE);
        fade.h0(DECELERATE_CUBIC);

        set.p0(slide);
        set.p0(fade);
        set.x0(0);
        return set;
    }

    // Slide out to the edge while fading out.
    private m_2 buildSlideExit(int edge, long dur) {
        x_2 set = new x_2();
        m_2 slide = new l_2(edge);
        slide.f0(dur);
        slide.h0(ACCELERATE_CUBIC);

        m_2 fade = new c_2(2);
        fade.f0(dur);
        fade.h0(DECELERATE_CUBIC);

        set.p0(slide);
        set.p0(fade);
        set.x0(0);
        return set;
    }

    private m_2 buildFade(float from, float to, long dur) {
        m_2 transition = new AlphaTransition(from, to);
        transition.f0(dur);
        transition.h0(DECELERATE_CUBIC);
        return transition;
    }

    public m_2 getTransition() {
        m_2 transition;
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
                // Unlike bottom entry, this is a slide on its own with no paired fade.
                transition = new l_2(Gravity.RIGHT);
                transition.f0(ENTER_DURATION);
                transition.h0(DECELERATE_QUINT);
                break;
            case SLIDE_BOTTOM_EXIT:
                transition = buildSlideExit(Gravity.BOTTOM, EXIT_DURATION);
                break;
            case NONE:
                transition = null;
                break;
            default:
                // Only reachable if a constant is added without a matching case.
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
