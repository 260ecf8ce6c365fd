/*
 * Base for screen fragments: looks up the shared views by id, in the host activity or this
 * fragment's view, and hands back presses to a delegate built from this fragment.
 */
package app.base

import androidx.appcompat.widget.Toolbar
import androidx.core.widget.ContentLoadingProgressBar
import com.google.android.material.floatingactionbutton.FloatingActionButton
import base.BaseFragment
import extensions.hostActivity
import navigation.BackPressHandler
import top.investfolio.app.R

abstract class BaseScreenFragment : BaseFragment(), BackPressHandler {

    private val baseDelegate = BackPressHandler.Delegate(this)

    protected val fab: FloatingActionButton get() = hostActivity().findViewById(R.id.fab)

    /**
     * Looks the bar up on each call, and requireView throws before the view is created or after it
     * is destroyed.
     */
    protected fun setRefreshing(refreshing: Boolean) =
        with(requireView().findViewById<ContentLoadingProgressBar>(R.id.refreshingIndicator)) {
            if (refreshing) show() else hide()
        }

    protected fun getToolbar(): Toolbar = requireView().findViewById(R.id.toolbar)

    override fun handleBackPressed(): Boolean = baseDelegate.handleBackPressed()

}
