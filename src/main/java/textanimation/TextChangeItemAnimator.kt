/*
 * Animates text changes in RecyclerView items. When an item changes, it puts the old text back,
 * flashes a translucent background in the text's own color, swaps in the new text at the flash's
 * peak, and then fades the background to transparent. obtainHolderInfo makes RecyclerView record
 * each item's text. animateChange then builds an animator and queues it twice: in colorAnimators,
 * which waits for runPendingAnimations to start it, and in pendingAnimations, which keeps
 * isRunning true until the animator's end listener removes it. TextAnimationUtils remembers the
 * running animator of each text view, so a newer change can cancel an older one.
 */
package textanimation

import android.animation.Animator
import android.animation.AnimatorSet
import android.animation.ArgbEvaluator
import android.animation.TimeInterpolator
import android.animation.ValueAnimator
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.View
import android.view.animation.AccelerateDecelerateInterpolator
import android.view.animation.AccelerateInterpolator
import android.widget.TextView
import androidx.core.graphics.ColorUtils
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.RecyclerView

class TextChangeItemAnimator : DefaultItemAnimator() {

    /**
     * Animators built but not yet started; runPendingAnimations empties this list.
     */
    private val colorAnimators = mutableListOf<Animator>()
    /**
     * Tracks the text animations that have not ended yet, keyed by their holder.
     */
    private val pendingAnimations = mutableListOf<PendingAnimation>()
    private val accelerateDecelerateInterpolator: TimeInterpolator = AccelerateDecelerateInterpolator()
    private val accelerateInterpolator: TimeInterpolator = AccelerateInterpolator()

    private class PendingAnimation(val holder: RecyclerView.ViewHolder, val animator: Animator)

    private class TextChangeInfo : RecyclerView.ItemAnimator.ItemHolderInfo() {
        var text: CharSequence? = null

        override fun setFrom(holder: RecyclerView.ViewHolder): RecyclerView.ItemAnimator.ItemHolderInfo {
            // RecyclerView fills one of these before layout and one after; animateChange reads
            // only the text from before layout.
            text = TextAnimationUtils.findTextView(holder)?.text
            return super.setFrom(holder)
        }
    }

    override fun obtainHolderInfo(): RecyclerView.ItemAnimator.ItemHolderInfo {
        return TextChangeInfo()
    }

    override fun canReuseUpdatedViewHolder(viewHolder: RecyclerView.ViewHolder): Boolean {
        // Returning true makes RecyclerView pass the same holder as both old and new, so the
        // animation runs on the text view already on screen.
        return true
    }

    override fun isRunning(): Boolean {
        return super.isRunning() || pendingAnimations.isNotEmpty()
    }

    private fun createTextAnimator(holder: RecyclerView.ViewHolder, view: TextView, nextText: CharSequence?): Animator {
        val textColor = view.currentTextColor
        val background = view.background as? ColorDrawable
        val backgroundColor = background?.color ?: Color.TRANSPARENT
        // An alpha of 80 out of 255 is about 31% opacity. For example, black text gives a
        // highlight of 0x50000000.
        val highlightColor = ColorUtils.setAlphaComponent(textColor, 80)

        // The first half moves from the current background to the highlight in 400 ms and only
        // then sets the new text. The full set therefore runs 800 ms.
        val highlightAnimator = createColorAnimator(
            backgroundColor,
            highlightColor,
            view,
            accelerateDecelerateInterpolator
        ) { view.text = nextText }
        val restoreAnimator = createColorAnimator(
            highlightColor,
            Color.TRANSPARENT,
            view,
            accelerateInterpolator
        )

        return AnimatorSet().apply {
            addListener(object : Animator.AnimatorListener {
                override fun onAnimationEnd(animation: Animator) {
                    TextAnimationUtils.setRunningAnimator(view, null)
                    // If endAnimations has already cleared the list, the index is -1, so ending
                    // each animator from there sends no finished notice.
                    val index = pendingAnimations.indexOfFirst { it.holder == holder }
                    if (index >= 0) {
                        pendingAnimations.removeAt(index)
                        // The last one to end tells those waiting for the animator to finish.
                        if (!this@TextChangeItemAnimator.isRunning()) dispatchAnimationsFinished()
                    }
                }

                override fun onAnimationStart(animation: Animator) {}
                override fun onAnimationCancel(animation: Animator) {}
                override fun onAnimationRepeat(animation: Animator) {}
            })
            playSequentially(highlightAnimator, restoreAnimator)
        }
    }

    private fun createColorAnimator(
        fromColor: Int,
        toColor: Int,
        view: View,
        interpolator: TimeInterpolator,
        onAnimationEnd: (() -> Unit)? = null
    ): Animator =
        ValueAnimator.ofObject(ArgbEvaluator(), fromColor, toColor).apply {
            duration = 400
            // Every frame replaces the view's background with a solid color.
            addUpdateListener { animation -> view.setBackgroundColor(animation.animatedValue as Int) }
            if (onAnimationEnd != null) {
                addListener(object : Animator.AnimatorListener {
                    override fun onAnimationEnd(animation: Animator) {
                        onAnimationEnd()
                    }

                    override fun onAnimationStart(animation: Animator) {}
                    override fun onAnimationCancel(animation: Animator) {}
                    override fun onAnimationRepeat(animation: Animator) {}
                })
            }
            this.interpolator = interpolator
        }

    override fun animateChange(
        oldHolder: RecyclerView.ViewHolder,
        newHolder: RecyclerView.ViewHolder,
        preInfo: RecyclerView.ItemAnimator.ItemHolderInfo,
        postInfo: RecyclerView.ItemAnimator.ItemHolderInfo,
    ): Boolean {
        // The default animator still records its own handling of the change, and
        // runPendingAnimations starts it.
        super.animateChange(oldHolder, newHolder, preInfo, postInfo)

        TextAnimationUtils.findTextView(oldHolder)?.let { oldTextView ->
            TextAnimationUtils.getRunningAnimator(oldTextView)?.cancel()
        }

        TextAnimationUtils.findTextView(newHolder)?.let { textView ->
            val currentText = textView.text
            // The cast relies on obtainHolderInfo always handing out TextChangeInfo. currentText
            // holds the newly bound text, which the highlight sets again at its peak.
            textView.text = (preInfo as TextChangeInfo).text
            // An earlier animation on this view is stopped first, so that two animators do not
            // both write its background.
            TextAnimationUtils.getRunningAnimator(textView)?.cancel()
            val animator = createTextAnimator(newHolder, textView, currentText)
            pendingAnimations.add(PendingAnimation(newHolder, animator))
            colorAnimators.add(animator)
            TextAnimationUtils.setRunningAnimator(textView, animator)
        }

        // Returning true asks RecyclerView to call runPendingAnimations.
        return true
    }

    override fun runPendingAnimations() {
        super.runPendingAnimations()

        // These start in the same pass as the default animations queued by super.
        colorAnimators.forEach { it.start() }
        colorAnimators.clear()
    }

    override fun endAnimation(item: RecyclerView.ViewHolder) {
        // Only the first entry for the holder is cancelled.
        pendingAnimations.firstOrNull { it.holder == item }?.animator?.cancel()
        super.endAnimation(item)
    }

    override fun endAnimations() {
        // The list is copied and cleared before cancelling, so each cancelled animator's end
        // listener finds no entry. The finished notice is then left to the super call at the end.
        val items = ArrayList(pendingAnimations)
        pendingAnimations.clear()

        items.forEach { it.animator.cancel() }
        // One queued but not yet started ignores cancel: it runs to its end at once instead, so its
        // new text shows now and it does not start later.
        colorAnimators.forEach { it.start(); it.end() }
        colorAnimators.clear()

        items.clear()
        super.endAnimations()
    }

    companion object {
        /**
         * Replaces whatever item animator the list had before.
         */
        fun attachItemAnimator(recyclerView: RecyclerView) {
            recyclerView.itemAnimator = TextChangeItemAnimator()
        }

        fun setupTextAnimation(holder: RecyclerView.ViewHolder, textView: TextView) {
            // The binding code calls this so TextAnimationUtils.findTextView can later find which
            // text view of the holder to animate.
            TextAnimationUtils.attachTextAnimation(holder, textView)
        }
    }
}
