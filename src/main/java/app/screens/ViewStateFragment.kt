package app.screens

import android.content.Context
import android.os.Bundle
import android.view.View
import androidx.annotation.LayoutRes
import androidx.fragment.app.Fragment
import dagger.android.support.AndroidSupportInjection

/** A screen of layout [layoutId], injected when attached, that shows the rows ([showFields]), errors and progress of its [vm]. */
abstract class ViewStateFragment(@LayoutRes layoutId: Int) : Fragment(layoutId) {
    abstract val vm: BasePresenter

    open fun showFields(fields: List<Any>) {}

    open fun showError(error: Throwable) {}

    open fun showLoading(loading: Boolean) {}

    override fun onAttach(context: Context) = super.onAttach(context).also { AndroidSupportInjection.inject(this) }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) = super.onViewCreated(view, savedInstanceState).also {
        vm.observe(viewLifecycleOwner, { if (it is ViewState.Loaded) showFields(it.items) }, ::showError, ::showLoading)
    }
}
