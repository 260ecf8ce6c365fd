package com.velleto.galvaro.core.ui.widget

import android.content.Context
import android.util.AttributeSet
import android.widget.LinearLayout

/** Views that show once expanded (their layout hides them until then). */
class ExpandableLayout(context: Context, attrs: AttributeSet?) : LinearLayout(context, attrs) {
    fun expand() {
        visibility = VISIBLE
    }
}
