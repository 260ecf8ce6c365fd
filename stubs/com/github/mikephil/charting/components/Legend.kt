// Stand-in for MPAndroidChart's chart legend (the library is served only from JitPack): it keeps its settings; the
// stand-in chart draws no legend.
package com.github.mikephil.charting.components

import android.graphics.Typeface

class Legend {
    var isEnabled = true
        private set

    fun setEnabled(enabled: Boolean) {
        isEnabled = enabled
    }

    fun setTextSize(size: Float) {}

    fun setTypeface(typeface: Typeface) {}

    fun setTextColor(color: Int) {}

    fun setXOffset(offset: Float) {}

    fun setHorizontalAlignment(alignment: LegendHorizontalAlignment) {}

    fun setVerticalAlignment(alignment: LegendVerticalAlignment) {}

    fun setOrientation(orientation: LegendOrientation) {}

    enum class LegendHorizontalAlignment { LEFT }

    enum class LegendVerticalAlignment { TOP }

    enum class LegendOrientation { VERTICAL }
}
