package extensions

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.LayoutRes

/** Inflates [layout] for this parent, attached to it if asked. */
fun ViewGroup.inflate(@LayoutRes layout: Int, attachToRoot: Boolean): View =
    LayoutInflater.from(context).inflate(layout, this, attachToRoot)
