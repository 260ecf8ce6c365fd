package base

import androidx.annotation.LayoutRes
import app.screens.ScreenState
import screens.BaseScreenFragment

/** A screen of layout [layoutId] whose view model hands it rows of fields ([showFields]). */
abstract class BaseFieldsFragment(@LayoutRes layoutId: Int) : BaseScreenFragment(layoutId) {
    open fun showFields(fields: List<*>) {}

    override fun renderCustom(custom: Any) {
        if (custom is ScreenState.Content) showFields(custom.fields)
    }
}
