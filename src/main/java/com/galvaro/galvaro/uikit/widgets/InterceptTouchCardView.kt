/*
 * A Material card view that takes every touch event for itself, so none of them reaches the views
 * inside it.
 */
package com.galvaro.galvaro.uikit.widgets

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import com.google.android.material.card.MaterialCardView

class InterceptTouchCardView : MaterialCardView {
    constructor(context: Context, attrs: AttributeSet) : super(context, attrs)
    override fun onInterceptTouchEvent(ev: MotionEvent?): Boolean  = true
}
