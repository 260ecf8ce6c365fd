package app.common.ui

import com.google.android.material.appbar.AppBarLayout

/** Keeps whether an app bar was scrolled away while its view is gone: 0 when it showed whole. */
object AppBarStateHelper {
    fun save(appBar: AppBarLayout): Int = appBar.top

    fun restore(appBar: AppBarLayout, state: Int) = appBar.setExpanded(state == 0, false)
}
