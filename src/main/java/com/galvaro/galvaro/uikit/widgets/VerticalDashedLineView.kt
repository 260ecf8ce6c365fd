/*
 * Draws a vertical dashed line that fills the view's full width in a fixed gray. Each dash and
 * each gap is one density unit long, truncated to whole pixels and never below 1 px.
 */
package com.galvaro.galvaro.uikit.widgets

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.util.AttributeSet
import android.view.View
import top.investfolio.app.R

class VerticalDashedLineView : View {

    private val dashSize by lazy { maxOf(1, resources.displayMetrics.density.toInt()) }
    private val dashColor by lazy { context.getColor(R.color.Gray2) }
    private val paint by lazy { Paint() }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs)

    override fun draw(canvas: Canvas) {
        super.draw(canvas)
        paint.color = dashColor
        paint.strokeWidth = width.toFloat()

        val posX = width / 2f
        // Each dash takes two dash lengths, counting its gap. For example, with height 100 and
        // dashSize 3, this gives 100/3=33 and 33/2=16, so the loop draws 17 dashes, and the last
        // one runs from y 96 to 99.
        val repeatTimes = (height / dashSize) / 2

        for (i in 0..repeatTimes) {
            val posY = dashSize * 2f * i
            canvas.drawLine(posX, posY, posX, posY + dashSize, paint)
        }
    }
}
