// Stand-in for MPAndroidChart's PercentFormatter (the library is served only from JitPack): a value to one decimal,
// with " %" while its chart shows percent values.
package com.github.mikephil.charting.formatter

import com.github.mikephil.charting.charts.PieChart
import java.text.DecimalFormat

class PercentFormatter(private val chart: PieChart) {
    private val format = DecimalFormat("###,###,##0.0")

    fun getFormattedValue(value: Float): String = format.format(value) + if (chart.isUsePercentValuesEnabled()) " %" else ""
}
