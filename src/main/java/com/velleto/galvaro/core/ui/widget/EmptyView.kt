package com.velleto.galvaro.core.ui.widget

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import top.investfolio.app.R

/**
 * What a list shows while it is empty: the views its layout gives, among them an action button (`emptyViewAction`),
 * an icon (`emptyViewIcon`) and a hint (`emptyViewHint`).
 */
class EmptyView(context: Context, attrs: AttributeSet?) : LinearLayout(context, attrs) {
    fun setActionClickListener(listener: () -> Unit) {
        findViewById<View>(R.id.emptyViewAction).setOnClickListener { listener() }
    }

    fun setEmptyHint(hint: String) {
        findViewById<TextView>(R.id.emptyViewHint).text = hint
    }

    fun getEmptyIconView(): ImageView = findViewById(R.id.emptyViewIcon)
}
