/*
 * Animates a view's alpha when a transition shows or hides it.
 */
package transitions

import android.animation.Animator
import android.animation.ObjectAnimator
import android.view.View
import android.view.ViewGroup
import androidx.transition.TransitionValues
import androidx.transition.Visibility

/** Fades views that appear or disappear from the alpha [from] to [to]. */
class AlphaTransition(private val from: Float, private val to: Float) : Visibility() {
    /**
     * onAppear and onDisappear both animate from [from] to [to] in the same direction. The values
     * are never swapped for a disappearing view.
     */
    override fun onAppear(sceneRoot: ViewGroup, view: View, startValues: TransitionValues?, endValues: TransitionValues?): Animator =
        ObjectAnimator.ofFloat(view, View.ALPHA, from, to)

    override fun onDisappear(sceneRoot: ViewGroup, view: View, startValues: TransitionValues?, endValues: TransitionValues?): Animator =
        ObjectAnimator.ofFloat(view, View.ALPHA, from, to)
}
