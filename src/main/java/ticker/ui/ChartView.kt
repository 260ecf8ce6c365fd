/*
 * Draws the points as one stroked path in the profit colour, about two density-independent pixels
 * wide. x spreads the first to the last point's time across the width, and y puts the lowest value
 * at the bottom and the highest at the top. Setting points redraws the view.
 */
package ticker.ui

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Path
import android.util.AttributeSet
import android.view.View
import quotes.ChartPoint
import top.investfolio.app.R

/** A price line over time, scaled to fill the view. */
class ChartView(context: Context, attrs: AttributeSet?) : View(context, attrs) {
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        style = Paint.Style.STROKE
        strokeWidth = 2 * resources.displayMetrics.density
        color = context.getColor(R.color.profit)
    }

    var points: List<ChartPoint> = emptyList()
        set(value) {
            field = value
            invalidate()
        }

    override fun onDraw(canvas: Canvas) {
        if (points.size < 2) return
        // The time span runs from the first point to the last, so points are taken to be in time
        // order.
        val times = points.first().time..points.last().time
        val low = points.minOf { it.value }
        // A flat series has span 0, which is replaced by 1; its line then lies along the bottom.
        val span = (points.maxOf { it.value } - low).takeIf { it > 0 } ?: 1f
        val path = Path()
        points.forEachIndexed { i, point ->
            val x = width * (point.time - times.first).toFloat() / (times.last - times.first).coerceAtLeast(1)
            val y = height * (1 - (point.value - low) / span)
            if (i == 0) path.moveTo(x, y) else path.lineTo(x, y)
        }
        canvas.drawPath(path, paint)
    }
}
