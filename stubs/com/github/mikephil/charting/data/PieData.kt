// Stand-in for MPAndroidChart's pie data classes (the library is served only from JitPack): the entries, their
// colours and the value formatter the stand-in chart draws and describes; the value-line and text styling is kept
// out, as the stand-in draws no value labels.
package com.github.mikephil.charting.data

import android.graphics.Typeface
import com.github.mikephil.charting.formatter.PercentFormatter

/** A slice: its [value] and [label]. */
class PieEntry(val value: Float, val label: String)

class PieDataSet(val entries: List<PieEntry>, val label: String?) {
    var colors: List<Int> = emptyList()

    fun setDrawIcons(enabled: Boolean) {}

    fun setSliceSpace(space: Float) {}

    fun setSelectionShift(shift: Float) {}

    fun setValueLinePart1OffsetPercentage(percent: Float) {}

    fun setValueLinePart1Length(length: Float) {}

    fun setValueLinePart2Length(length: Float) {}

    fun setValueLineColor(color: Int) {}

    fun setXValuePosition(position: ValuePosition) {}

    enum class ValuePosition { OUTSIDE_SLICE }
}

class PieData(val dataSet: PieDataSet) {
    var valueFormatter: PercentFormatter? = null
        private set

    fun setValueFormatter(formatter: PercentFormatter) {
        valueFormatter = formatter
    }

    fun setValueTextSize(size: Float) {}

    fun setValueTypeface(typeface: Typeface) {}

    fun setValueTextColor(color: Int) {}
}
