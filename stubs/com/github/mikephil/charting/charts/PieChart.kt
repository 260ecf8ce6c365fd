// Stand-in for MPAndroidChart's PieChart (the library is served only from JitPack): it keeps the data and styling it
// is given and draws each entry as a solid slice of a ring, in its data set's colours, with the centre text in the
// hole. No touch, rotation, animation or labels outside the slices; the slices' labels and shares are its content
// description.
package com.github.mikephil.charting.charts

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.RectF
import android.graphics.Typeface
import android.util.AttributeSet
import android.view.View
import com.github.mikephil.charting.components.Legend
import com.github.mikephil.charting.data.PieData

class PieChart(context: Context, attrs: AttributeSet?) : View(context, attrs) {
    private val legend = Legend()
    private var data: PieData? = null
    private var centerText: CharSequence = ""
    private var centerTextColor = Color.BLACK
    private var noDataTextColor = Color.GRAY
    private var holeColor = Color.WHITE
    private var holeRadius = 50f
    private var rotationAngle = 270f
    private var usePercentValues = false
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG)

    fun getLegend(): Legend = legend

    fun setData(data: PieData?) {
        this.data = data
        invalidate()
    }

    /** Each slice's label and value, as its data set's formatter writes it. */
    override fun getContentDescription(): CharSequence? {
        val entries = data?.dataSet?.entries.orEmpty()
        val total = entries.sumOf { it.value.toDouble() }.toFloat()
        return entries.joinToString(", ") { entry ->
            val value = if (usePercentValues) entry.value * 100 / total else entry.value
            "${entry.label} ${data?.valueFormatter?.getFormattedValue(value) ?: value}"
        }.ifEmpty { null }
    }

    fun isUsePercentValuesEnabled() = usePercentValues

    fun setUsePercentValues(enabled: Boolean) {
        usePercentValues = enabled
    }

    fun setCenterText(text: CharSequence) {
        centerText = text
        invalidate()
    }

    fun setCenterTextColor(color: Int) {
        centerTextColor = color
    }

    fun setNoDataTextColor(color: Int) {
        noDataTextColor = color
    }

    fun setHoleColor(color: Int) {
        holeColor = color
    }

    fun setHoleRadius(percent: Float) {
        holeRadius = percent
    }

    fun setRotationAngle(angle: Float) {
        rotationAngle = angle
    }

    // Styling this stand-in does not draw: the touch rotation, the translucent ring, the entry labels, the
    // description and the extra offsets around the ring.
    fun setRotationEnabled(enabled: Boolean) {}

    fun setTransparentCircleRadius(percent: Float) {}

    fun setEntryLabelTypeface(typeface: Typeface) {}

    fun setEntryLabelTextSize(size: Float) {}

    fun setEntryLabelColor(color: Int) {}

    fun setDrawEntryLabels(enabled: Boolean) {}

    fun setDescription(description: Any?) {}

    fun highlightValues(highlights: Array<Any>?) {}

    fun setExtraOffsets(left: Float, top: Float, right: Float, bottom: Float) {}

    fun setExtraLeftOffset(offset: Float) {}

    fun setExtraRightOffset(offset: Float) {}

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        val size = minOf(width, height).toFloat()
        val box = RectF((width - size) / 2, (height - size) / 2, (width + size) / 2, (height + size) / 2)
        val set = data?.dataSet
        val total = set?.entries.orEmpty().sumOf { it.value.toDouble() }.toFloat()
        paint.textAlign = Paint.Align.CENTER
        paint.textSize = size / 14
        if (set == null || total <= 0f) {
            paint.color = noDataTextColor
            canvas.drawText("No chart data available.", width / 2f, height / 2f, paint)
            return
        }
        var start = rotationAngle
        set.entries.forEachIndexed { i, entry ->
            val sweep = entry.value / total * 360f
            paint.color = set.colors.getOrElse(i % set.colors.size.coerceAtLeast(1)) { Color.GRAY }
            canvas.drawArc(box, start, sweep, true, paint)
            start += sweep
        }
        paint.color = holeColor
        canvas.drawCircle(box.centerX(), box.centerY(), size / 2 * holeRadius / 100, paint)
        paint.color = centerTextColor
        centerText.lines().forEachIndexed { i, line ->
            canvas.drawText(line, box.centerX(), box.centerY() + (i - 0.25f) * paint.textSize * 1.2f, paint)
        }
    }
}
