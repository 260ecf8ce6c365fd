/*
 * Injection runs on attach, before onViewCreated reads viewModel, and the presenter's events,
 * errors and loading flags then reach the three open hooks, which do nothing unless overridden.
 */
package screens

import android.content.Context
import android.os.Bundle
import android.view.View
import androidx.annotation.LayoutRes
import androidx.fragment.app.Fragment
import app.screens.BasePresenter
import dagger.android.support.AndroidSupportInjection

/** A screen of layout [layoutId], injected when attached, that shows its [viewModel]'s states, errors and progress. */
abstract class BaseScreenFragment(@LayoutRes layoutId: Int) : Fragment(layoutId) {
    abstract val viewModel: BasePresenter

    open fun renderCustom(custom: Any) {}

    open fun showError(error: Throwable) {}

    open fun showLoading(isLoading: Boolean) {}

    override fun onAttach(context: Context) {
        super.onAttach(context)
        AndroidSupportInjection.inject(this)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Uses the view's lifecycle owner, which ends when the view is destroyed, not when the
        // fragment is.
        viewModel.observe(viewLifecycleOwner, ::renderCustom, ::showError, ::showLoading)
    }
}
