/*
 * Animates a view group that expands out of, or collapses into, a floating action button. When the
 * expanded state changes, onCreateExpandedStateChangeAnimation picks growChildren or
 * shrinkChildren. Each of these appends one AnimatorSet to a shared list, and that set scales and
 * fades the group's children with delays staggered in steps of 60 ms. The returned set plays the
 * list together. It makes the group visible when a grow starts and hides it when a shrink ends, so
 * the group is never hidden while its children are still animating.
 */
package com.galvaro.galvaro.uikit.widgets.behavior

import android.animation.Animator
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.animation.PropertyValuesHolder
import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.core.view.children
import com.google.android.material.floatingactionbutton.FloatingActionButton
import com.google.android.material.transformation.ExpandableTransformationBehavior

/**
 * The default null arguments let the behavior be built in code as well as inflated from layout
 * attributes.
 */
class EmitExpandableTransformationBehavior constructor(
    context: Context? = null, attrs: AttributeSet? = null
) : ExpandableTransformationBehavior(context, attrs) {

    override fun onCreateExpandedStateChangeAnimation(
        dependency: View,
        child: View,
        expanded: Boolean,
        isAnimating: Boolean,
    ): AnimatorSet {

        // A child that is not a group has no children to stagger, so it gets an empty set, and its
        // visibility is left untouched.
        if (child !is ViewGroup) return AnimatorSet()

        val resultAnimators = mutableListOf<Animator>()

        if (expanded) {
            growChildren(child, isAnimating, resultAnimators)
        } else {
            shrinkChildren(child, resultAnimators)
        }

        return AnimatorSet().apply {
            playTogether(resultAnimators)
            addListener(object : Animator.AnimatorListener {
                override fun onAnimationStart(animation: Animator) {
                    // Shown at the start so the growing children can be seen from their first
                    // frame.
                    if (expanded) {
                        child.visibility = View.VISIBLE
                    }
                }

                override fun onAnimationEnd(animation: Animator) {
                    // Hidden only after the shrink has finished, so the fade-out stays visible.
                    if (!expanded) {
                        child.visibility = View.INVISIBLE
                    }
                }

                override fun onAnimationCancel(animation: Animator) {}

                override fun onAnimationRepeat(animation: Animator) {}
            })
        }
    }

    private fun growChildren(child: ViewGroup, isAnimating: Boolean, resultAnimators: MutableList<Animator>) {
        // Without a running transition, start the children from the collapsed look
        if (!isAnimating) {
            child.children.forEach { childView ->
                childView.alpha = 0f
                childView.scaleX = 0.4f
                childView.scaleY = 0.4f
            }
        }
        // These holders give only end values, so each animator starts from the child's current
        // scale and alpha. This is why the reset above is needed when no transition is running,
        // and why an interrupted transition carries on smoothly from where it stopped.
        val scaleX = PropertyValuesHolder.ofFloat(View.SCALE_X, 1f)
        val scaleY = PropertyValuesHolder.ofFloat(View.SCALE_Y, 1f)
        val alpha = PropertyValuesHolder.ofFloat(View.ALPHA, 1f)
        child
            .children
            .zip((0L until child.childCount * 60L step 60L).reversed().asSequence()) { view, delay ->
                ObjectAnimator.ofPropertyValuesHolder(
                    view,
                    scaleX,
                    scaleY,
                    alpha,
                ).apply {
                    // Each child animates for 150 ms once its delay has passed.
                    this.duration = 150
                    startDelay = delay
                }
            }
            .toList()
            .let { animators ->
                resultAnimators.add(AnimatorSet().apply {
                    playTogether(animators)
                })
            }
    }

    private fun shrinkChildren(child: ViewGroup, resultAnimators: MutableList<Animator>) {
        // These end values match the collapsed start state that growChildren sets, 40% scale and
        // fully transparent.
        val scaleX = PropertyValuesHolder.ofFloat(View.SCALE_X, 0.4f)
        val scaleY = PropertyValuesHolder.ofFloat(View.SCALE_Y, 0.4f)
        val alpha = PropertyValuesHolder.ofFloat(View.ALPHA, 0f)
        child
            .children
            .zip((0L..child.childCount * 60L step 60L).asSequence()) { view, delay ->
                ObjectAnimator.ofPropertyValuesHolder(
                    view,
                    scaleX,
                    scaleY,
                    alpha,
                ).apply {
                    this.duration = 150
                    startDelay = delay
                }
            }
            .toList()
            .let { animators ->
                resultAnimators.add(AnimatorSet().apply {
                    playTogether(animators)
                })
            }
    }

    override fun layoutDependsOn(parent: CoordinatorLayout, child: View, dependency: View): Boolean {
        // The behavior reacts only when a floating action button changes, and only for a group
        // child.
        return dependency is FloatingActionButton && child is ViewGroup
    }

    companion object

}
