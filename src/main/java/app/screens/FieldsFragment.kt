package app.screens

import androidx.annotation.LayoutRes
import app.items.AdResult

/** A screen of layout [layoutId] built of list rows: the rows its presenter posts ([ListResult.Loaded]) reach [onFieldsLoaded]. */
abstract class FieldsFragment(@LayoutRes layoutId: Int) : BaseScreenFragment(layoutId) {
    protected open fun onFieldsLoaded(fields: List<AdResult>) {}

    override fun onCustomEvent(event: Any) {
        @Suppress("UNCHECKED_CAST")
        if (event is ListResult.Loaded) onFieldsLoaded(event.items as List<AdResult>)
    }
}
