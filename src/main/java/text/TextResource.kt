package text

import android.content.Context
import androidx.annotation.StringRes

/** A text of the app's strings, read where a context is at hand. */
class TextResource(@StringRes private val resId: Int) {
    fun get(context: Context): String = context.getString(resId)
}
