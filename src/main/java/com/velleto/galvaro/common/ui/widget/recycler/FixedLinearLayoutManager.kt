package com.velleto.galvaro.common.ui.widget.recycler

import android.content.Context
import androidx.recyclerview.widget.LinearLayoutManager

/** A vertical list whose rows change without predictive animations, which lists replaced while laid out trip over. */
class FixedLinearLayoutManager(context: Context) : LinearLayoutManager(context) {
    override fun supportsPredictiveItemAnimations() = false
}
