/*
 * Draws a horizontal bar filled from the left edge to a fraction of the view's width, and animates
 * between fractions. animateTo sets the color at once and runs a 250 ms decelerating animator,
 * whose updates store the fraction and trigger a redraw.
 */
package com.velleto.galvaro.portfolio.brief.ui.widgets

import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.util.AttributeSet
import android.view.View
import android.view.animation.DecelerateInterpolator
import extensions.dp

class BarView : View {

    private val minWidth = context.dp(2)
    private val paint = Paint()

    private var fraction = 0f
    private var color = 0xFFFF0000.toInt()

    private var animator: ValueAnimator? = null

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

    private fun updateFraction(animator: ValueAnimator) {
        fraction = animator.animatedValue as Float
        invalidate()
    }

    fun animateTo(fraction: Float, color: Int) {
        this.color = color
        // Cancelling first keeps a single animator writing fraction, and the new one starts from
        // wherever the old one stopped.
        animator?.cancel()
        animator = ValueAnimator.ofFloat(this.fraction, fraction).apply {
            addUpdateListener { animation -> updateFraction(animation) }
            duration = 250
            interpolator = DecelerateInterpolator()
            start()
        }
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        animator?.cancel()
        animator = null
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        // For example, a width of 200 px and a fraction of 0.25 give right 50, while a fraction of
        // 0 still draws minWidth so the bar stays visible.
        val right = Math.max(minWidth, width * fraction)
        paint.color = color
        canvas.drawRect(0f, 0f, right, height.toFloat(), paint)
    }
}
